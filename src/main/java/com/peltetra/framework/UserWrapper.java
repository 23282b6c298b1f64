/*
 * Static helpers for a user plugin's login. getAccessTokenInfo builds the request table,
 * getAccessToken posts it to the config's login_url, and handlerLoginDataFromServer turns a server
 * reply into LoginCallbackDataInfo. The game's custom data is shared static state, set beforehand
 * with setCustomData and used when a plugin gives none. Plugin results take a separate path:
 * onActionResult forwards code and message to the RSDKUser singleton.
 */
package com.peltetra.framework;

import android.content.Context;
import android.text.TextUtils;

import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKUser;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The user plugins' side of the framework: the login token exchange with the framework server
 * (login_url of the plugin config) and the path of their results to RSDKUser's listener.
 */
public class UserWrapper {
	/**
	 * Shared by all logins and kept until setCustomData changes it; it is never null, since
	 * setCustomData maps null to an empty string.
	 */
	private static String sCustomData = "";

	/**
	 * The game's custom data for the next login; the server hands it back in the login result.
	 */
	public static void setCustomData(String customData) {
		sCustomData = customData == null ? "" : customData;
	}

	/**
	 * The token exchange request; null values become "", and an empty r_customData the game's custom data.
	 */
	public static Hashtable<String, String> getAccessTokenInfo(String r_sdkserver_name, String r_token,
			String r_refresh_token, String r_pid, String r_nickname, String r_userType, String r_customData,
			String r_login_time, String r_sign, String r_platform_sdk_data, String r_ext1, String r_ext2,
			String r_ext3) {
		Hashtable<String, String> params = new Hashtable<>();
		put(params, "r_sdkserver_name", r_sdkserver_name);
		put(params, "r_token", r_token);
		put(params, "r_refresh_token", r_refresh_token);
		put(params, "r_pid", r_pid);
		put(params, "r_nickname", r_nickname);
		put(params, "r_userType", r_userType);
		// Example: an r_customData of null or empty puts the value last given to setCustomData; a
		// non-empty value wins over it.
		put(params, "r_customData", TextUtils.isEmpty(r_customData) ? sCustomData : r_customData);
		put(params, "r_login_time", r_login_time);
		put(params, "r_sign", r_sign);
		put(params, "r_platform_sdk_data", r_platform_sdk_data);
		put(params, "r_ext1", r_ext1);
		put(params, "r_ext2", r_ext2);
		put(params, "r_ext3", r_ext3);
		return params;
	}

	public static void getAccessToken(Context ctx, Hashtable<String, String> params, SdkHttpListener listener) {
		// The URL is read from the config loaded with ctx; a config without login_url gives an
		// empty URL to PTNetworkUtil.post.
		PTNetworkUtil.post(RSDK.getConfig(ctx).optString("login_url"), params, listener);
	}

	/**
	 * The server's answer, or null unless it has status 1 and a pid.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing status reads as 0 and a missing pid as empty, so both give null. For
			// example, {"status":1,"pid":"42"} passes, and every other field it lacks comes back
			// as an empty string.
			if (json.optInt("status") != 1 || TextUtils.isEmpty(json.optString("pid"))) {
				return null;
			}
			LoginCallbackDataInfo info = new LoginCallbackDataInfo();
			info.pid_prefix = json.optString("pid_prefix");
			info.pid = json.optString("pid");
			info.user_type = json.optString("user_type");
			info.third_userid = json.optString("third_userid");
			info.custom_data = json.optString("custom_data");
			info.rsdk_sign = json.optString("rsdk_sign");
			info.rsdk_login_time = json.optString("rsdk_login_time");
			return info;
		} catch (Exception e) {
			// Unparsable text, including a null response, ends here as null rather than as an
			// exception.
			return null;
		}
	}

	/**
	 * A user plugin's result code and message, for RSDKUser's listener.
	 */
	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		RSDKUser.getInstance().onResult(code, msg);
	}

	static void put(Hashtable<String, String> table, String key, String value) {
		// Hashtable rejects null values with a NullPointerException, so nulls are stored as empty
		// strings instead.
		table.put(key, value == null ? "" : value);
	}
}
