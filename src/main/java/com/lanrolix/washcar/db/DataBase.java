/*
 * Reads and writes int values in one private SharedPreferences file named by PREFS_NAME.
 */
package com.lanrolix.washcar.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in SharedPreferences.
 */
public class DataBase {
	private static final String PREFS_NAME = "washcar";

	public static int getInt(Context context, String key) {
		// A key that was never saved reads as 0, the same as a saved 0.
		return getPrefs(context).getInt(key, 0);
	}

	public static void saveInt(Context context, String key, int value) {
		// commit writes synchronously before it returns.
		getPrefs(context).edit().putInt(key, value).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
