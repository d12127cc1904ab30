/*
 * Replaces the AssetManager native listing for SDK 35 and up. Each name from the inherited listing
 * is cut at its first '/' and repeats are dropped, so a folder lists only its direct files and
 * subfolders.
 */
package in.tormelix.codelikesachindhane;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix, not app code: Robolectric 4.18.1 lists a packaged asset folder with the files of its
 * subfolders as "sub/file" and without the subfolders themselves. A device lists the folder's own
 * entries only, and so does this shadow, named in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 35, isInAndroidSdk = false)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // A LinkedHashSet keeps first-seen order and drops repeats. For example, "a/x.c" and
        // "a/y.c" both give "a", which is listed once.
        Set<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
