/*
 * Holds platform and app settings exchanged as JSON under the short name "platforminfo": app id
 * and key, platform user, reserved ext fields and game version data. The two directions cover
 * different fields. parseJson reads sixteen keys, including versionCode, updateUri,
 * gameNewVersionUrl and gameNewVersionInfo. buildJson writes only twelve and leaves those four
 * out.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台信息
 */
public class LSPlatform extends JsonParseInterface {
	public String appId; // 应用标识
	public String appKey; // 秘钥
	public String platformId;// 发行商id
	public String platformUserId;
	public String appExt; /* 预留字段1 */
	public String platformUsername; // 用户名
	public String appExt2;/* 预留字段2 */
	public String appname; // 游戏名
	public String ext; /* 预留字段3 */
	public String ext2; /* 预留字段4 */
	public String versionCode; /* 版本号 */
	public String updateUri; /* 更新地址Uri */
	
	/**
	 * These four start as empty strings, so they are non-null until parseJson replaces them with
	 * whatever getString returns.
	 */
	public String curGameVersionCode="";//当前版本号
	public String curGameVersionName="";//当前版本名称
	public String gameNewVersionUrl="";//新版本地址
	public String gameNewVersionInfo="";//新版本升级描述
	
	
	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();
			put("appId", appId);
			put("appKey", appKey);
			put("platformId", platformId);
			put("platformUserId", platformUserId);
			put("appExt", appExt);
			put("platformUsername", platformUsername);
			put("appExt2", appExt2);
			put("appname", appname);
			put("ext", ext);
			put("ext2", ext2);
			put("curGameVersionCode", curGameVersionCode);
			put("curGameVersionName", curGameVersionName);
			return json;
		} catch (JSONException e) {
			// Unlike most entities here, a JSONException does not return null. It prints the trace
			// and the JSON built so far, then returns that partly filled object.
			e.printStackTrace();
			this.toString();
			System.out.println("json--->>>" + json.toString());
			return json;
		}
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		// A null input leaves all fields unchanged. Otherwise the input is kept as json so the
		// getString calls below read from it.
		if (jsonObj != null) {
			this.json = jsonObj;
			appId = getString("appId");
			appKey = getString("appKey");
			platformId = getString("platformId");
			platformUserId = getString("platformUserId");
			appExt = getString("appExt");
			platformUsername = getString("platformUsername");
			appExt2 = getString("appExt2");
			appname = getString("appname");
			ext = getString("ext");
			ext2 = getString("ext2");
			versionCode = getString("versionCode");
			updateUri = getString("updateUri");
			curGameVersionCode = getString("curGameVersionCode");
			curGameVersionName = getString("curGameVersionName");
			gameNewVersionUrl = getString("gameNewVersionUrl");
			gameNewVersionInfo = getString("gameNewVersionInfo");
		}
	}

	@Override
	public String getShortName() {
		return "platforminfo";
	}

	@Override
	public String toString() {
		return "QYPlatform [appId=" + appId + ", appKey=" + appKey + ", platformId="
				+ platformId + ", platformUserId=" + platformUserId + ", appExt="
				+ appExt + ", appExt2=" + appExt2 + ", appname=" + appname
				+ ", ext=" + ext + ", ext2=" + ext2 + ", curGameVersionCode="+curGameVersionCode
				+ ", curGameVersionName="+curGameVersionName+ ", gameNewVersionUrl="+gameNewVersionUrl
				+ ", gameNewVersionInfo="+gameNewVersionInfo+ "]";
	}
	
}
