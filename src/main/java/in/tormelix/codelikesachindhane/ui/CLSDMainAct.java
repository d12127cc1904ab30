/*
 * Lists one level of the app's bundled asset tree and lets the user move down through it. onCreate
 * builds the fading-header layout, then initExtras picks the folder: the task root lists "progs"
 * and shows the about dialog, while a nested instance reads PATH and FOLDER_NAME from its intent.
 * LoadListAsync fills items and arrList in AsyncTask's background step and binds the adapter
 * afterwards. onItemClick then opens another instance of this activity for a subfolder, or
 * DisplayActivity for a file. The about dialog's icons go through callActionIntent to browser,
 * e-mail, store or share intents.
 */
package in.tormelix.codelikesachindhane.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;

import in.tormelix.codelikesachindhane.R;
import in.tormelix.codelikesachindhane.models.Info;
import in.tormelix.codelikesachindhane.utils.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Main activity listing the program files from assets.
 */
public class CLSDMainAct extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * Set by the first back press at the task root and cleared again 2000 ms later, so only a
	 * second press inside that window reaches super.onBackPressed().
	 */
	private boolean doubleBackToExitPressedOnce = false;
	/**
	 * Both stay null at the task root; a nested instance reads them from its intent extras, and
	 * together they form the asset folder being listed.
	 */
	private String path = null;
	private String folderName = null;
	/**
	 * Display names shown by the adapter, with the lowercase prefix removed; recreated in
	 * onPreExecute and filled in the background step of each load.
	 */
	private ArrayList<String> arrList;
	/**
	 * Raw asset names after filtering, in the same order as arrList, so the name passed to the
	 * next screen keeps its prefix; clicks read items[pos - 1], so list position 1 maps to
	 * items[0].
	 */
	private String[] items;
	private ListView lvSubjects;

	private static final Float ACTION_BAR_LIKE_CUSTOM_TITLE_TEXT_SIZE = 24.f;
	private static final Float ABOUT_DIALOG_TITLE_TEXT_SIZE = ACTION_BAR_LIKE_CUSTOM_TITLE_TEXT_SIZE;
	private static final Float ABOUT_DIALOG_MAIN_TEXT_SIZE = 18.f;
	private static final Float ABOUT_DIALOG_RATING_TEXT_SIZE = 32.f;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper combines the header layout and the content layout into one view;
		// setContentView installs that view before initActionBar runs.
		FadingActionBarHelper helper = new FadingActionBarHelper()
				.actionBarBackground(R.drawable.ab_solid_emailer)
				.headerLayout(R.layout.fab_header)
				.contentLayout(R.layout.activity_list_view_only_new);
		setContentView(helper.createView(this));
		helper.initActionBar(this);


		new FileHelper(this);	// To set Context

		// Must be found before initExtras starts a load, because onPostExecute sets the adapter on
		// this field.
		lvSubjects = findViewById(android.R.id.list);	// Init ListView

		initExtras();

		// Fills Info's share text; it is only read when the share icon is clicked, which happens
		// after onCreate returns.
		new Info(getApplicationContext());

	}

	/**
	 * Retrieve data from Intent extras
	 */
	private void initExtras(){
		// The task root is the top-level listing; every deeper level is started by onItemClick
		// with extras, so only non-root instances read them.
		if(!isTaskRoot()) {
			Bundle extras = getIntent().getExtras();
			folderName = extras.getString(FileHelper.FOLDER_NAME);
			path = extras.getString(FileHelper.PATH);
			// The asset folder is the parent path joined with the chosen folder, e.g. PATH "progs"
			// and FOLDER_NAME "java" give "progs/java".
			new LoadListAsync().execute(path+File.separator+folderName);
		}else{
			showAboutDialog();
			new LoadListAsync().execute("progs");
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}


	/**
	 * Every branch breaks and then returns the superclass result, so no case reports the item as
	 * consumed on its own.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case R.id.settings:
				Intent i = new Intent(this, SettingsActivity.class);
				startActivity(i);
				break;
			case R.id.help:
				Toast.makeText(this, "Coming Soon..\nStay tuned for CLSD updates !!", Toast.LENGTH_LONG).show();

				break;
			case R.id.contributors:
				Toast.makeText(this, "Coming Soon..\nStay tuned for CLSD updates !!", Toast.LENGTH_LONG).show();

				break;
			case R.id.license:
				Toast.makeText(this, "Coming Soon..\nStay tuned for CLSD updates !!", Toast.LENGTH_LONG).show();

				break;
			case R.id.about :
				showAboutDialog();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		if(isTaskRoot()){
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
				Toast.makeText(this, "Thank you :D", Toast.LENGTH_SHORT).show();
				Toast.makeText(this, "Stay tuned for CLSD updates !!", Toast.LENGTH_LONG).show();

				return;
			}
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
			// Posted on this activity's thread; resetting the flag after 2000 ms means two slow
			// presses each show the hint toast.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce=false;
				}
			}, 2000);
		}else {
			super.onBackPressed();
		}
	}


	/**
	 * Items on List click listener
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
		Log.e("onItemClick()", path+File.separator+folderName+items[pos-1]);
		if(isTaskRoot()) {
			Log.e("onItemClick()", path+File.separator+folderName+items[pos-1]);
			// At the root the parent folder is always "progs". A directory opens another
			// CLSDMainAct with PATH and FOLDER_NAME; a file opens DisplayActivity with PATH and
			// FILE_NAME.
			if(FileHelper.isDirectory(this, "progs", items[pos-1])) {
				Intent intent = new Intent(this, CLSDMainAct.class);
				intent.putExtra(FileHelper.PATH, "progs");
				intent.putExtra(FileHelper.FOLDER_NAME, items[pos - 1]);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, DisplayActivity.class);
				intent.putExtra(FileHelper.PATH, "progs");
				intent.putExtra(FileHelper.FILE_NAME, items[pos - 1]);
				startActivity(intent);
			}
		}else {
			// Each level passes its own joined path as the child's PATH, so the path grows one
			// folder at a time, e.g. "progs/java" then "progs/java/basics".
			if(FileHelper.isDirectory(this, path + File.separator + folderName,
					items[pos - 1])) {
				Intent intent = new Intent(this, CLSDMainAct.class);
				intent.putExtra(FileHelper.PATH, path + File.separator + folderName);
				intent.putExtra(FileHelper.FOLDER_NAME, items[pos - 1]);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, DisplayActivity.class);
				intent.putExtra(FileHelper.PATH, path + File.separator + folderName);
				intent.putExtra(FileHelper.FILE_NAME, items[pos - 1]);
				startActivity(intent);
			}
		}
	}


	/**
	 * About dialog
	 */
	public void showAboutDialog(){
		// The view is inflated first so the same instance can be handed to the builder and then to
		// initAboutDialogListeners, which finds its children after the dialog is shown.
		View viewAboutDialogLayout = getLayoutInflater().
				inflate(R.layout.about_dialog, null, false);
		AlertDialog.Builder adbAbout =
				new AlertDialog.Builder(
						new ContextThemeWrapper(this,
								android.R.style.Theme_Holo_Dialog));
		adbAbout.setView(viewAboutDialogLayout);
		AlertDialog dlgAbout = adbAbout.create();
		// With this set, an outside touch leaves the dialog open.
		dlgAbout.setCanceledOnTouchOutside(false);
		dlgAbout.show();

		initAboutDialogListeners(viewAboutDialogLayout);
	}

	/**
	 * Styles the about dialog's three text views with one asset font, fixed sizes and colours,
	 * fills them from string resources, and gives each icon and the rating row a callActionIntent
	 * click handler.
	 */
	private void initAboutDialogListeners(View viewAboutDialogLayout) {
		//Init Views
		TextView tvAboutDialogMain = viewAboutDialogLayout.
				findViewById(R.id.tvAboutDialogMain);
		TextView tvAboutDialogTitle = viewAboutDialogLayout.
				findViewById(R.id.tvAboutDialogTitle);
		ImageView ivAboutDialogWebsite = viewAboutDialogLayout.
				findViewById(R.id.ivAboutDialogWebsite);
		ImageView ivAboutDialogEmail = viewAboutDialogLayout.
				findViewById(R.id.ivAboutDialogEmail);
		ImageView ivAboutDialogPlayStore = viewAboutDialogLayout.
				findViewById(R.id.ivAboutDialogPlayStore);
		ImageView ivAboutDialogShare = viewAboutDialogLayout.
				findViewById(R.id.ivAboutDialogShare);
		TextView tvAboutDialogRating = viewAboutDialogLayout.
				findViewById(R.id.tvAboutDialogRating);
		LinearLayout llRating = viewAboutDialogLayout.
				findViewById(R.id.llRating);


		//Set Typefaces
		tvAboutDialogTitle = setTypeFaceToTextViews(tvAboutDialogTitle,
				"fonts/Dosis-SemiBold.ttf");
		tvAboutDialogMain = setTypeFaceToTextViews(tvAboutDialogMain,
				"fonts/Dosis-SemiBold.ttf");
		tvAboutDialogRating = setTypeFaceToTextViews(tvAboutDialogRating,
				"fonts/Dosis-SemiBold.ttf");

		//Set Text Sizes
		tvAboutDialogTitle.setTextSize(ABOUT_DIALOG_TITLE_TEXT_SIZE);
		tvAboutDialogMain.setTextSize(ABOUT_DIALOG_MAIN_TEXT_SIZE);
		tvAboutDialogRating.setTextSize(ABOUT_DIALOG_RATING_TEXT_SIZE);

		//Set Link and Text colors
		tvAboutDialogMain.setLinkTextColor(
				getResources().getColor(R.color.fbutton_color_clouds));
		tvAboutDialogTitle.setTextColor(
				getResources().getColor(R.color.fbutton_color_clouds));
		tvAboutDialogMain.setTextColor(
				getResources().getColor(R.color.fbutton_color_clouds));
		tvAboutDialogRating.setTextColor(
				getResources().getColor(R.color.fbutton_color_alizarin));

		//Set Text
		tvAboutDialogMain.setText(Html.fromHtml(getString(R.string.about_dialog_text)));
		tvAboutDialogTitle.setText(Html.fromHtml(getString(R.string.app_name)));
		tvAboutDialogRating.setText(Html.fromHtml(getString(R.string.about_dialog_rating)));

		//Listeners
		ivAboutDialogWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callActionIntent(Info.MPH_INFO_WEBSITE, 1);
			}
		});
		ivAboutDialogEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callActionIntent(Info.MPH_INFO_EMAIL_TCA, 2);
			}
		});
		ivAboutDialogPlayStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The store icon and the rating row both use type 3; that branch builds its URIs
				// from the package name and does not read dataToSet.
				callActionIntent(Info.MPH_INFO_PLAY_STORE_LINK_FROM_WEB, 3);
			}
		});
		ivAboutDialogShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callActionIntent(Info.MPH_INFO_SHARE_APP_DETAILS, 4);
			}
		});

		llRating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callActionIntent(Info.MPH_INFO_PLAY_STORE_LINK_FROM_WEB, 3);
			}
		});
	}

	/**
	 * Function to call according action intents from About Dialog for various
	 * functionalities as per arguments passed
	 * @param dataToSet URL, e-mail address or text for the action
	 * @param actionType 1 website, 2 e-mail, 3 rate, 4 share
	 */
	private void callActionIntent(String dataToSet, int actionType){
		// Branches on actionType; values other than 1 to 4 start nothing. Types 2 and 4 wrap their
		// intents in a chooser so the user picks the app.
		if(actionType == 1){	// Visit website
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(dataToSet));
			startActivity(i);
		}else if(actionType == 2){	// Send Email
			Intent email = new Intent(Intent.ACTION_SEND);

			email.putExtra(Intent.EXTRA_EMAIL, new String[]{dataToSet});
			email.putExtra(Intent.EXTRA_SUBJECT, "Thanks Giving.." );
			email.putExtra(Intent.EXTRA_TEXT,
					"Hey I used your " + "\n\"Code like Alex Rivera\" Android App..!!" + "\n" +
							"\nIt's Awesome.." +
							"\n" +
							"\nThank you !!" + "\n");

			// The MIME type message/rfc822 limits the ACTION_SEND targets to apps that accept
			// e-mail messages.
			email.setType("message/rfc822");

			startActivity(Intent.createChooser(email,
					"CLSD| Choose an Email client:"));
		}else if(actionType == 4){ //Share
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, dataToSet);

			startActivity(Intent.createChooser(sendIntent, "CLSD | Share via:"));
		}else if(actionType == 3){ //Rate us
			// The market: URI opens the store app; when no activity handles it, startActivity
			// throws ActivityNotFoundException and the web URL is opened in its place.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Info.MPH_INFO_PACKAGE_NAME)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Info.MPH_INFO_PACKAGE_NAME)));
			}
		}
	}


	/**
	 * Set Typeface to Views in about Dialog
	 * @param tv view to style
	 * @param strFontName font path in assets
	 * @return textview with new typeface
	 */
	private TextView setTypeFaceToTextViews(TextView tv, String strFontName){
		// Loads the font from assets on every call; the same TextView is returned so calls can be
		// assigned back to their variable.
		Typeface tf = Typeface.createFromAsset(getAssets(), strFontName);
		tv.setTypeface(tf);
		return tv;
	}


	/**
	 * Asynchronous task to load items list in background
	 */
	class LoadListAsync extends AsyncTask<String, String, Void> {
		protected void onPreExecute() {
			arrList = new ArrayList<String>();
		}

		protected Void doInBackground(String... str) {
			// Only the first argument is used; it is trimmed before it is used as the asset path.
			loadListItems(str[0].trim());
			return null;
		}

		protected void onPostExecute(Void voidResult) {
			lvSubjects.
					setAdapter(new ArrayAdapter<String>(CLSDMainAct.this,
							R.layout.listview_item, arrList));
			lvSubjects.setOnItemClickListener(CLSDMainAct.this);
		}

		/**
         * Loads the names of the asset files in the given folder into the list.
         * @param folderName asset folder to list
         */
		private void loadListItems(String folderName){
			try {
				items = getAssets().list(folderName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Remove unwanted files from items
			items = FileHelper.removeUnwantedFiles(items);

			// The regex drops the first run of lowercase letters followed by an underscore, e.g.
			// "ab_HelloWorld.java" becomes "HelloWorld.java"; items keeps the full name for
			// navigation.
			for(String item : items)
				arrList.add(item.replaceFirst("[a-z]+_","")); // Removing lowercase prefix {xx_} from filename
		}
	}
}
