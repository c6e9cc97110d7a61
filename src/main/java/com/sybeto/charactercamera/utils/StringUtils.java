/*
 * Parses JSON string arrays with Gson and tests whether strings are null or blank.
 */
package com.sybeto.charactercamera.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringUtils {

	/** JSON数组字符串（如 ["1","2"]）转为List */
	public static List<String> stringToList(String json) {
		return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
	}

	public static boolean isNull(String str) {
		// A string of spaces only counts as empty.
		return str == null || str.trim().length() == 0;
	}
}
