/*
 * Cuts a place name at the first "市" (city) or "县" (county) marker and keeps what precedes it;
 * null comes back unchanged.
 */
package com.lanrolix.washcar.util;

public class AppUtil {
	public static String parceCityName(String cName) {
		String resCName = cName;
		if (resCName != null) {
			// The city marker is checked first, so "苏州市" yields "苏州".
			if (cName.contains("市")) {
				String[] subStr = cName.split("市");
				resCName = subStr[0];
			} else if (cName.contains("县")) {
				String[] subStr = cName.split("县");
				resCName = subStr[0];
			}
		}
		return resCName;
	}
}
