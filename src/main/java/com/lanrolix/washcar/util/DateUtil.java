package com.lanrolix.washcar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Formats as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDateTime(Date date) {
		// A new SimpleDateFormat is made on every call because the class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
	}

	/**
	 * Rewrites a date text from one pattern to another, for example "20150102030405" from
	 * "yyyyMMddHHmmss" to "yyyy-MM-dd" gives "2015-01-02". Null or unparsable text gives "".
	 */
	public static String exchangeDate(String text, String fromPattern, String toPattern) {
		if (text == null) {
			return "";
		}
		try {
			// Parsing is lenient by default, so month 13 rolls into the next year instead of
			// failing.
			Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text);
			return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return "";
		}
	}
}
