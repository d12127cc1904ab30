/*
 * Robolectric tests of the list screen against the app's packaged assets. Each test starts screens
 * through start, which uses the paused executor created in @Before, then drains it and the main
 * looper. rows and tap reach list items by their shown text past the header row. The tests check
 * the intents that rows, menu items and about-dialog icons start, the program screen's HTML and
 * back handling.
 */
package in.tormelix.codelikesachindhane.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import in.tormelix.codelikesachindhane.R;
import in.tormelix.codelikesachindhane.utils.FileHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CLSDMainActTest {

	/**
	 * This is compared with assertEquals, so every character, the newline included, must match.
	 */
	private static final String COMING_SOON = "Coming Soon..\nStay tuned for CLSD updates !!";

	/**
	 * A new executor is made before every test, so tasks queued in one test never run in the next.
	 */
	private PausedExecutorService background;

	@Before
	public void runAsyncTasksWhenAsked() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Starts a list screen, the task root or one below it, and lets its list load. */
	private CLSDMainAct start(Intent intent, boolean taskRoot) {
		ActivityController<CLSDMainAct> controller = Robolectric.buildActivity(CLSDMainAct.class, intent);
		// The flag is set on the built but not yet created activity, so it already holds from
		// onCreate on. true stands for the first screen, and false for a screen opened from a row.
		shadowOf(controller.get()).setIsTaskRoot(taskRoot);
		controller.setup();
		// Queued AsyncTask work runs only here, and its main-thread results only when the looper
		// idles afterwards. Reversing the two steps leaves the list unfilled.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private CLSDMainAct startRoot() {
		return start(new Intent(RuntimeEnvironment.getApplication(), CLSDMainAct.class), true);
	}

	/** The rows as shown, after the header row. */
	private static String[] rows(CLSDMainAct activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Header rows take the first positions. For example, with one header and the items Arrays
		// and Strings, the count is 3 - 1 = 2, read from positions 1 and 2.
		String[] rows = new String[list.getCount() - list.getHeaderViewsCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = (String) list.getItemAtPosition(i + list.getHeaderViewsCount());
		return rows;
	}

	/** Taps the row that shows the label and returns the Intent it starts. */
	private static Intent tap(CLSDMainAct activity, String label) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Every row whose text equals label is clicked. getNextStartedActivity then takes one
		// started intent off Robolectric's record, or gives null if none was started.
		for (int pos = 0; pos < list.getCount(); pos++)
			if (label.equals(list.getItemAtPosition(pos)))
				list.performItemClick(null, pos, pos);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static TextView aboutView(int id) {
		// Reads from the most recently created dialog, which after startRoot is the about dialog.
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void startShowsAboutDialogAndListsProgsWithPrefixesStripped() {
		CLSDMainAct activity = startRoot();

		// The root lists the asset folder "progs", so "arr_Arrays" and "str_Strings" show as
		// "Arrays" and "Strings".
		assertArrayEquals(new String[]{"Arrays", "Strings"}, rows(activity));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertFalse(shadowOf(about).isCancelableOnTouchOutside());
		assertEquals("CLSD", aboutView(R.id.tvAboutDialogTitle).getText().toString());
		assertTrue(aboutView(R.id.tvAboutDialogMain).getText().toString().startsWith("CLSD lets you browse"));
		assertEquals("Rate us ★", aboutView(R.id.tvAboutDialogRating).getText().toString());
		assertEquals(activity.getResources().getColor(R.color.fbutton_color_alizarin),
				aboutView(R.id.tvAboutDialogRating).getCurrentTextColor());
	}

	@Test
	public void foldersOpenLevelByLevelAndFilesOpenAsPrograms() {
		// A folder row opens another list screen. PATH is the parent path and FOLDER_NAME the
		// prefixed folder name, which join to "progs/str_Strings" on the next level down.
		Intent folder = tap(startRoot(), "Strings");
		assertEquals(CLSDMainAct.class.getName(), folder.getComponent().getClassName());
		assertEquals("progs", folder.getStringExtra(FileHelper.PATH));
		assertEquals("str_Strings", folder.getStringExtra(FileHelper.FOLDER_NAME));

		CLSDMainAct strings = start(folder, false);
		assertArrayEquals(new String[]{"Pointers", "Length.c"}, rows(strings));

		Intent deeper = tap(strings, "Pointers");
		assertEquals(CLSDMainAct.class.getName(), deeper.getComponent().getClassName());
		assertEquals("progs/str_Strings", deeper.getStringExtra(FileHelper.PATH));
		assertEquals("ptr_Pointers", deeper.getStringExtra(FileHelper.FOLDER_NAME));
		assertArrayEquals(new String[]{"Swap.c"}, rows(start(deeper, false)));

		// A file row starts DisplayActivity with the folder's full path and the prefixed file
		// name.
		Intent program = tap(strings, "Length.c");
		assertEquals(DisplayActivity.class.getName(), program.getComponent().getClassName());
		assertEquals("progs/str_Strings", program.getStringExtra(FileHelper.PATH));
		assertEquals("str_Length.c", program.getStringExtra(FileHelper.FILE_NAME));
	}

	@Test
	public void programOpenedFromTheListShowsItsNameAndWholeTextAsWritten() throws Exception {
		// The test walks from the root to Arrays and then to Sum.c by real taps, so the extras are
		// the ones the list builds.
		Intent program = tap(start(tap(startRoot(), "Arrays"), false), "Sum.c");
		DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, program).setup().get();

		assertEquals("Sum.c", ((TextView) display.findViewById(R.id.TvFileName)).getText().toString());
		String html = shadowOf((WebView) display.findViewById(R.id.webView))
				.getLastLoadDataWithBaseURL().data;
		// <, > and & must come out as entities, and blank lines must survive. The last check ends
		// at </pre>, so nothing may be cut from or added to the escaped file.
		assertTrue(html.contains("#include &lt;stdio.h&gt;\n\n/* Adds the elements"));
		assertTrue(html.contains("for (int i = 0; i &lt; n &amp;&amp; a[i] &gt; 0; i++)"));
		String text = new String(display.getAssets().open("progs/arr_Arrays/arr_Sum.c").readAllBytes(), "UTF-8");
		assertTrue(html.contains(TextUtils.htmlEncode(text) + "</pre>"));
	}

	@Test
	public void backWarnsOnTheRootScreenAndLeavesOtherScreensAtOnce() {
		CLSDMainAct root = startRoot();
		root.onBackPressed();
		assertFalse(root.isFinishing());
		assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());

		// Past 2 s the first press counts again as the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		root.onBackPressed();
		assertFalse(root.isFinishing());
		root.onBackPressed();
		assertTrue(root.isFinishing());

		Intent folder = new Intent(RuntimeEnvironment.getApplication(), CLSDMainAct.class)
				.putExtra(FileHelper.PATH, "progs").putExtra(FileHelper.FOLDER_NAME, "arr_Arrays");
		// A screen that is not the task root finishes on its first press.
		CLSDMainAct below = start(folder, false);
		below.onBackPressed();
		assertTrue(below.isFinishing());
	}

	@Test
	public void menuOpensSettingsTellsComingSoonAndShowsAbout() {
		CLSDMainAct activity = startRoot();
		// onCreateOptionsMenu fills this plain menu, so findItem returns the items it added.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));

		activity.onOptionsItemSelected(menu.findItem(R.id.settings));
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		for (int id : new int[]{R.id.help, R.id.contributors, R.id.license}) {
			// All three toasts have the same text, so resetting proves that each item shows its
			// own toast.
			ShadowToast.reset();
			activity.onOptionsItemSelected(menu.findItem(id));
			assertEquals(COMING_SOON, ShadowToast.getTextOfLatestToast());
		}
		// The startup dialog is dismissed first, so the about item must create a new dialog rather
		// than reuse the old one.
		Dialog first = ShadowDialog.getLatestDialog();
		first.dismiss();
		activity.onOptionsItemSelected(menu.findItem(R.id.about));
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutDialogIconsStartWebsiteEmailStoreAndShare() {
		CLSDMainAct activity = startRoot();
		Dialog about = ShadowDialog.getLatestDialog();

		// getNextStartedActivity consumes what it returns, so each check sees only the intent of
		// the click just before it.
		about.findViewById(R.id.ivAboutDialogWebsite).performClick();
		Intent website = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(Uri.parse("http://academy-site.example"), website.getData());

		about.findViewById(R.id.ivAboutDialogEmail).performClick();
		Intent email = chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[]{"author.contact@mail.example"},
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		about.findViewById(R.id.ivAboutDialogShare).performClick();
		Intent share = chosen(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("http://play.google.com/store/apps/details?id=in.tormelix.codelikesachindhane"));

		// The store icon and the rating row both start this market: link.
		Uri market = Uri.parse("market://details?id=in.tormelix.codelikesachindhane");
		about.findViewById(R.id.ivAboutDialogPlayStore).performClick();
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
		about.findViewById(R.id.llRating).performClick();
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void ratingOpensTheWebPageWhereNoAppTakesMarketLinks() {
		CLSDMainAct activity = startRoot();
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=in.tormelix.codelikesachindhane");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// With activity checks on, an intent that nothing resolves makes startActivity throw. Only
		// the web link has a browser, so the rating click must fall back to the web address.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		ShadowDialog.getLatestDialog().findViewById(R.id.llRating).performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
	}

	/**
	 * Asserts that the intent is a chooser and returns the intent it wraps in EXTRA_INTENT.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
