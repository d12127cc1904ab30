/*
 * Holds the intent extra keys that the list and program screens exchange, plus static helpers over
 * asset names: a folder test and a filter for dot-names. The constructor only stores its context
 * in the shared static ctx.
 */
package in.tormelix.codelikesachindhane.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Names and checks for the program files in assets.
 */
public class FileHelper {

	/**
	 * Intent extra keys
	 */
	public static final String PATH = "PATH";
	public static final String FOLDER_NAME = "FOLDER_NAME";
	public static final String FILE_NAME = "FILE_NAME";

	/**
	 * Set by every FileHelper construction and overwritten each time; null until the first one runs.
	 */
	public static Context ctx = null;

	/**
	 * Constructor
	 */
	public FileHelper(Context ctxToSet){
		ctx = ctxToSet;
	}

	/**
	 * @return true when path/name is a folder of the assets, that is when it holds any entry
	 */
	public static boolean isDirectory(Context context, String path, String name){
		try {
			// A file and an empty folder both list zero entries, so neither counts as a folder.
			// For example, "progs/arr_Arrays" counts as one because it holds files.
			return context.getAssets().list(path + File.separator + name).length > 0;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @return the names less those that are not for the reader (hidden names, starting with '.')
	 */
	public static String[] removeUnwantedFiles(String[] items){
		ArrayList<String> wanted = new ArrayList<String>();
		for(String item : items)
			if(!item.startsWith("."))
				wanted.add(item);
		return wanted.toArray(new String[wanted.size()]);
	}
}
