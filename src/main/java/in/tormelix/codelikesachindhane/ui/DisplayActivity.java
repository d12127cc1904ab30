/*
 * Shows one asset file's source under its name. onCreate takes the folder path and file name from
 * the starting intent and reads the whole file through readAsset. It escapes the text and wraps it
 * in HTML whose colours, font and size come from the default shared preferences.
 */
package in.tormelix.codelikesachindhane.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import in.tormelix.codelikesachindhane.R;
import in.tormelix.codelikesachindhane.utils.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity showing the text of one program file from assets.
 */
public class DisplayActivity extends Activity {

	private String path = null;
	private String fileName = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display);

		// Started by CLSDMainAct.onItemClick with PATH and FILE_NAME extras.
		Bundle extras = getIntent().getExtras();
		path = extras.getString(FileHelper.PATH);
		fileName = extras.getString(FileHelper.FILE_NAME);

		// The title loses the first run of lowercase letters followed by '_'. For example,
		// "arr_Sum.c" shows as "Sum.c".
		TextView tvFileName = findViewById(R.id.TvFileName);
		WebView webView = findViewById(R.id.webView);

		// The same name as the list shows, lowercase prefix {xx_} removed.
		tvFileName.setText(fileName.replaceFirst("[a-z]+_",""));

		// Saved settings, see R.xml.pref_general and R.xml.pref_theme
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is added only when sleep_mode is saved as false. A missing key counts as true,
		// so by default the screen may sleep.
		if(!prefs.getBoolean("sleep_mode", true))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Any value other than exactly "Night", a missing one included, gives the day colours.
		boolean night = "Night".equals(prefs.getString("theme", "Day"));

		try {
			// Encoded, so that code such as "#include <stdio.h>" shows as written.
			String html = "<html><body style=\"margin:8px;background:"
					+ (night ? "#000000" : "#ffffff") + ";color:" + (night ? "#ffffff" : "#000000")
					+ ";font-family:" + prefs.getString("font", "monospace")
					+ ";font-size:" + prefs.getString("font_size", "16") + "px\">"
					+ "<pre style=\"font-family:inherit;white-space:pre-wrap\">"
					+ TextUtils.htmlEncode(readAsset(path + File.separator + fileName))
					+ "</pre></body></html>";
			// loadDataWithBaseURL takes the markup as is, so the '#' in the colours needs no URL
			// encoding as it would with loadData.
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (IOException e) {
			// A missing or unreadable file is only logged. The title still shows and the WebView
			// stays empty.
			e.printStackTrace();
		}
	}

	/**
	 * @param assetPath file path in assets
	 * @return the whole text of the file
	 */
	private String readAsset(String assetPath) throws IOException {
		InputStream in = getAssets().open(assetPath);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The file is copied in 4 KB chunks until read returns -1 and decoded only once at the
			// end, so a UTF-8 character split across two chunks still decodes correctly.
			for(int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
