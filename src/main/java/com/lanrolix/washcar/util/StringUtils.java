package com.lanrolix.washcar.util;

import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Spaces, dashes and a country prefix are not allowed: "+8613800000000" does not match.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Eleven digits starting with 1 and then 3 to 9, for example "13800000000".
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
	}

	public static boolean isEmpty(String str) {
		// Text made only of whitespace does not count as empty.
		return str == null || str.length() == 0;
	}
}
