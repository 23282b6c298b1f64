/*
 * Copies a JSONObject's top-level pairs into a HashMap.
 */
package com.fenlerio.sdkall.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * json转Map
 */
public class JsonMapHelper {

	/** The top-level key/value pairs of json; empty for null. */
	public static HashMap<String, Object> parseJSONObject(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (json != null) {
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				// opt returns stored values unchanged: nested objects and arrays stay JSONObject
				// and JSONArray, and JSON null stays JSONObject.NULL.
				map.put(key, json.opt(key));
			}
		}
		return map;
	}
}
