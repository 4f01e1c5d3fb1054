/*
 * Stores and reads single string values in private SharedPreferences files named by prefs;
 * addPrefs writes with commit, so a later getPrefs sees the value at once.
 */
package com.melvivan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsTools {

	public static void addPrefs(Context context, String prefs, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/** Returns "" when nothing was stored under key. */
	public static String getPrefs(Context context, String prefs, String key) {
		return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, "");
	}
}
