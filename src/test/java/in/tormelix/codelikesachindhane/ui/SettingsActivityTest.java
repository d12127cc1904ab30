/*
 * Checks the program screen's look before and after settings change. openProgram builds
 * DisplayActivity for one sample asset with hand-made extras. html reads the markup last loaded
 * into its WebView, and keepsScreenOn tests the window flag. The second test changes values
 * through the settings screen's own Preference objects, which persist them for a program screen
 * opened afterwards.
 */
package in.tormelix.codelikesachindhane.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.WindowManager;
import android.webkit.WebView;

import in.tormelix.codelikesachindhane.R;
import in.tormelix.codelikesachindhane.utils.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/** Opens arr_Sum.c as the list does and returns the program screen. */
	private static DisplayActivity openProgram() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
				.putExtra(FileHelper.PATH, "progs/arr_Arrays").putExtra(FileHelper.FILE_NAME, "arr_Sum.c");
		return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
	}

	private static String html(DisplayActivity display) {
		return shadowOf((WebView) display.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	private static boolean keepsScreenOn(DisplayActivity display) {
		return (display.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void programsUseDayThemeAndMaySleepUntilSettingsSay() {
		DisplayActivity display = openProgram();
		// With nothing saved, DisplayActivity's defaults apply: theme Day, font monospace, size 16
		// and sleep_mode true.
		assertTrue(html(display).contains("background:#ffffff;color:#000000;font-family:monospace;font-size:16px"));
		assertFalse(keepsScreenOn(display));
	}

	@Test
	public void settingsShowThreeGroupsAndWhatTheySaveShowsInTheNextProgram() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Each resource adds one top-level entry, so the titles follow the order of the
		// addPreferencesFromResource calls.
		String[] groups = new String[screen.getPreferenceCount()];
		for (int i = 0; i < groups.length; i++)
			groups[i] = screen.getPreference(i).getTitle().toString();
		assertArrayEquals(new String[]{"General", "Theme", "About"}, groups);
		Intent website = settings.findPreference("website").getIntent();
		assertEquals(Uri.parse("http://academy-site.example"), website.getData());

		((CheckBoxPreference) settings.findPreference("sleep_mode")).setChecked(false);
		((ListPreference) settings.findPreference("theme")).setValue("Night");
		((ListPreference) settings.findPreference("font_size")).setValue("22");
		((ListPreference) settings.findPreference("font")).setValue("serif");

		// The screen is opened after the changes, so onCreate reads the new values. Night swaps
		// the colours, and sleep_mode false keeps the screen on.
		DisplayActivity display = openProgram();
		assertTrue(html(display).contains("background:#000000;color:#ffffff;font-family:serif;font-size:22px"));
		assertTrue(keepsScreenOn(display));
	}
}
