package com.lanrolix.washcar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrolix.washcar.global.GlobalConstant;

import org.json.JSONObject;

import java.util.List;

/**
 * An answer {"code":int,"data":...}. data is kept as org.json gave it (JSONObject, JSONArray,
 * String, number or JSONObject.NULL).
 */
public class ResponeModel {
	private int code;
	private Object data;
	private RequestModel requestModel;

	public ResponeModel(int code, Object data, RequestModel requestModel) {
		this.code = code;
		this.data = data;
		this.requestModel = requestModel;
	}

	public int getCode() {
		return code;
	}

	public boolean isStatus() {
		return code == GlobalConstant.RESPONCE_TRUE_CODE;
	}

	/**
	 * data as text: a string's own value, otherwise its JSON text; null when there is none.
	 */
	public String getData() {
		// JSONObject.NULL stands for a JSON null and must count as no data, since its toString
		// gives "null".
		if (data == null || data == JSONObject.NULL) {
			return null;
		}
		return data.toString();
	}

	public JSONObject getDataResult() {
		if (data instanceof JSONObject) {
			return (JSONObject) data;
		}
		// Arrays, strings, numbers and null end up as an empty object unless their text parses as
		// one, so this never returns null.
		return parseJsonToJSONObject(getData());
	}

	public int getTotalCount() {
		// A missing or non-numeric totalCount reads as 0.
		return getDataResult().optInt("totalCount", 0);
	}

	public String parseByName(String name) {
		return parseByName(getDataResult(), name);
	}

	/**
	 * The member name of object as text (objects and arrays as their JSON text), null when absent.
	 */
	public String parseByName(JSONObject object, String name) {
		// isNull is true both for an absent member and for a JSON null, so opt below never gives
		// null.
		if (object == null || object.isNull(name)) {
			return null;
		}
		return object.opt(name).toString();
	}

	public JSONObject parseJsonToJSONObject(String text) {
		if (text != null) {
			try {
				return new JSONObject(text);
			} catch (Exception e) {
			}
		}
		// Null or unparsable text gives an empty object, not null.
		return new JSONObject();
	}

	/**
	 * data's member easyName built into the request's cls, or into a List of cls when the request
	 * is a list; null when absent or unreadable.
	 */
	public Object getResult() {
		String text = parseByName(requestModel.getEasyName());
		if (text == null || requestModel.getCls() == null) {
			return null;
		}
		try {
			if (requestModel.isList()) {
				// getParameterized builds List<cls> at runtime; with a bare List type, Gson would
				// fill the list with maps.
				return new Gson().fromJson(text, TypeToken.getParameterized(List.class, requestModel.getCls()).getType());
			}
			return new Gson().fromJson(text, requestModel.getCls());
		} catch (Exception e) {
			return null;
		}
	}
}
