package com.lanrolix.washcar.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Logs at debug level only when isLog is true.
	 */
	public static void d(String tag, String msg, boolean isLog) {
		// The caller has already built msg, even when isLog is false.
		if (isLog) {
			Log.d(tag, msg);
		}
	}
}
