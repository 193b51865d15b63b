/*
 * Wraps one private SharedPreferences file with typed getters and setters. connectDB must be
 * called first to open the file and an editor; setters only stage changes, which closeDB writes
 * with commit, and getters see only committed values.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class TemporaryDataManager {

	private static final String PREFS_NAME = "modd_diary_private_data_1";
	private SharedPreferences prefs;
	private Editor editor;
	private Context context;

	/**
	 * Leaves context null; connectDB needs an instance built with the Context constructor.
	 */
	public TemporaryDataManager() {

	}

	public TemporaryDataManager(Context con) {
		context = con;
	}

	public void connectDB() {

		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void closeDB() {
		// commit writes the staged changes synchronously.
		editor.commit();
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
	}

	public int getInt(String key) {
		// Missing keys fall back to 0 here, and to false or an empty string in the boolean and
		// string getters.
		return prefs.getInt(key, 0);
	}
	
	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

}
