package com.lanrolix.washcar.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	private static Gson gson = new Gson();

	/**
	 * Turns a JSON array text into a list of cls. Null for null or bad text.
	 */
	public static <T> List<T> convertJsonToList(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			// Text that is not JSON, or not an array, throws here and yields null.
			JsonArray array = JsonParser.parseString(json).getAsJsonArray();
			List<T> list = new ArrayList<T>();
			for (JsonElement element : array) {
				// Each element is converted on its own, and one bad element makes the whole list
				// null.
				list.add(gson.fromJson(element, cls));
			}
			return list;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Turns a JSON object text into cls. Null for null or bad text.
	 */
	public static <T> T convertJsonToObject(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			// The text "null" gives null without throwing.
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
