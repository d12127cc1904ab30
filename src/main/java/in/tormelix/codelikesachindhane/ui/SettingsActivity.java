/*
 * Builds one preference screen from three XML resources, in the order they are added, then gives
 * the "website" entry a view intent for the address in Info.
 */
package in.tormelix.codelikesachindhane.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import in.tormelix.codelikesachindhane.R;
import in.tormelix.codelikesachindhane.models.Info;

/**
 * Settings: general, theme and about preferences on one screen. DisplayActivity reads the saved
 * ones.
 */
public class SettingsActivity extends PreferenceActivity {

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref_general);
		addPreferencesFromResource(R.xml.pref_theme);
		addPreferencesFromResource(R.xml.pref_about);

		// findPreference gives null when no loaded resource defines "website", so one of the
		// resources above must hold that key.
		findPreference("website").setIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(Info.MPH_INFO_WEBSITE)));
	}
}
