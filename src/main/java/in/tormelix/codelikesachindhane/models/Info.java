/*
 * Holds app-wide values in static fields: the application context, the package name, store links,
 * contact addresses and share text. Constructing an Info stores the context and builds the share
 * text, so both stay null until some caller has run the constructor at least once.
 */
package in.tormelix.codelikesachindhane.models;

import android.content.Context;

/**
* To store static info of App to use globally
*/
public class Info {

    public static Context ctx = null;

    public static String MPH_INFO_PACKAGE_NAME = "in.tormelix.codelikesachindhane";
    public static String MPH_INFO_SHARE_APP_DETAILS = null;

    /**
     * Constructor
     */
    public Info(Context ctxToSet){
        ctx = ctxToSet;

        MPH_INFO_PACKAGE_NAME = "in.tormelix.codelikesachindhane";

        MPH_INFO_SHARE_APP_DETAILS = "Hey hii.."+ "\n" +
                "Please try" + "\n" +
                "http://play.google.com/store/apps/details?id=" +
                MPH_INFO_PACKAGE_NAME +
                " Android App !!" + "\n" +
                "\nI use it daily to solve my programming queries.." +
                "\nIts awesome !!" +
                "\n" +
                "\nAnd its less than 2 MB !!";
    }

    /**
     * These finals are computed once, when the class loads, from the package-name initializer
     * above; reassigning that name in the constructor does not change them.
     */
    public static final String MPH_INFO_PLAY_STORE_LINK_FROM_APP =
            "market://details?id=" + MPH_INFO_PACKAGE_NAME;

    public static final String MPH_INFO_PLAY_STORE_LINK_FROM_WEB =
            "http://play.google.com/store/apps/details?id=" +
                    MPH_INFO_PACKAGE_NAME;

    public static final String MPH_INFO_EMAIL_JC = "studio.contact@mail.example";
    public static final String MPH_INFO_EMAIL_TCA = "author.contact@mail.example";

    public static final String MPH_INFO_WEBSITE = "http://academy-site.example";
}
