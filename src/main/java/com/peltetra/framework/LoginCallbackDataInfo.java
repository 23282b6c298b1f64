/*
 * Public string fields named the same as the JSON keys they are written under.
 */
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework server's answer to the login token exchange; toString gives it as the JSON
 * RSDKPlatform reads on user code 2.
 */
public class LoginCallbackDataInfo {
	public String pid_prefix;
	public String pid;
	public String user_type;
	public String third_userid;
	public String custom_data;
	public String rsdk_sign;
	public String rsdk_login_time;

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset fields are left out of
			// the JSON; e.g. with only pid set the result is {"pid":"..."}.
			json.put("pid_prefix", pid_prefix);
			json.put("pid", pid);
			json.put("user_type", user_type);
			json.put("third_userid", third_userid);
			json.put("custom_data", custom_data);
			json.put("rsdk_sign", rsdk_sign);
			json.put("rsdk_login_time", rsdk_login_time);
		} catch (JSONException e) {
			// put throws only for a null name or a non-finite number, and neither occurs with
			// these constant names and strings, so this branch is not expected to run.
			e.printStackTrace();
		}
		return json.toString();
	}
}
