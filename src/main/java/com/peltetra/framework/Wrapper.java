/*
 * Holds the developer info and per-SDK params from the plugin config as static state. init swaps
 * both in at once under the class lock. getDeveloperInfo hands out a copy, so callers cannot
 * change the shared table. The URL getters look up one SDK's object by plugin name and read a key
 * from it.
 */
package com.peltetra.framework;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The developer info and the per-SDK params of the plugin config, filled by RSDK.initPluginSystem
 * before any plugin is created.
 */
public class Wrapper {
	private static Hashtable<String, String> sDeveloperInfo = new Hashtable<>();
	private static JSONObject sSDKParams = new JSONObject();

	/**
	 * @param developerInfo e.g. {"coin_name": ...}
	 * @param sdkParams     plugin name -> {"r_order_url": ..., "r_nofify_url": ...}
	 */
	public static synchronized void init(JSONObject developerInfo, JSONObject sdkParams) {
		Hashtable<String, String> info = new Hashtable<>();
		if (developerInfo != null) {
			Iterator<String> keys = developerInfo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each value is stored as its optString text, so non-string config values arrive
				// as text.
				info.put(key, developerInfo.optString(key));
			}
		}
		sDeveloperInfo = info;
		sSDKParams = sdkParams == null ? new JSONObject() : sdkParams;
	}

	public static synchronized Hashtable<String, String> getDeveloperInfo() {
		return new Hashtable<>(sDeveloperInfo);
	}

	/**
	 * The framework server's order id URL for this SDK name; "" when not configured.
	 */
	public static String getSDKParm_r_order_url(String pluginName) {
		return getSDKParam(pluginName, "r_order_url");
	}

	/**
	 * The pay notify URL the channel calls for this SDK name; "" when not configured.
	 */
	public static String getSDKParm_r_nofify_url(String pluginName) {
		return getSDKParam(pluginName, "r_nofify_url");
	}

	private static synchronized String getSDKParam(String pluginName, String key) {
		// A null name, an unknown name or a value that is not an object all give an empty result.
		JSONObject params = pluginName == null ? null : sSDKParams.optJSONObject(pluginName);
		return params == null ? "" : params.optString(key);
	}
}
