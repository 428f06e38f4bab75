package com.lanrolix.alipay;

/**
 * Parses the pay answer "resultStatus={..};memo={..};result={..}" into its three parts; a missing
 * part (or a null answer) stays null.
 */
public class Result {
	public String resultStatus;
	public String result;
	public String memo;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// "resultStatus" also starts with "result", so it has to be tested first. Otherwise the
		// status would be stored in result.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// lastIndexOf keeps any inner braces, so "memo={a{b}}" gives "a{b}".
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}
}
