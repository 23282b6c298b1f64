/*
 * Holds the login result, mapped field by field from the server's JSON, so user_id and userId are
 * separate fields and renaming any field breaks the mapping. toString prints every field, token
 * and sign included.
 */
package com.fenlerio.sdkall.entity;

/**
 * 登录结果，返回给游戏；字段名与服务器返回的json一致
 */
public class CallbackInfo {

	public String platform_id;
	public String user_id;
	public String userId;
	public String platformUsername;
	public String token;
	public String desc;
	public String timestamp;
	public String sign;
	public int statusCode;

	@Override
	public String toString() {
		return "CallbackInfo [platform_id=" + platform_id + ", user_id=" + user_id + ", userId=" + userId
				+ ", platformUsername=" + platformUsername + ", token=" + token + ", desc=" + desc
				+ ", timestamp=" + timestamp + ", sign=" + sign + ", statusCode=" + statusCode + "]";
	}
}
