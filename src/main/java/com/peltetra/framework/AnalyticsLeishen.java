/*
 * Turns three game events into role reports for the LSManager SDK; this is the only working path
 * in the adapter. logEvent builds a RoleInfos from the event's parameter map and sends it with an
 * info type chosen by the event id. The other interface methods are empty, or they log and pass
 * version and plugin queries to the LeishenWrapper singleton.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.RoleInfos;

import java.util.Hashtable;

public class AnalyticsLeishen implements InterfaceAnalytics {
	/**
	 * Static, so all instances share it, and it holds the most recently constructed adapter.
	 */
	private static InterfaceAnalytics mAnalyticsInterface = null;
	private static final String LOG_TAG = "AnalyticsLeishen";
	private static Context mContext = null;

	public AnalyticsLeishen(Context context) {
		// The cast makes construction throw ClassCastException when the context is not an
		// Activity, even though the field keeps the plain Context type.
		mContext = (Activity) context;
		mAnalyticsInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	/**
	 * 用于cp 透传信息代码配置
	 * */
	private void configDeveloperInfo(Hashtable<String, String> curDeveloperInfo) {
	}

	@Override
	public void logEvent(String eventId) {
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {

		Log.d(LOG_TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(LOG_TAG, "eventId = " + eventId);
		Log.d(LOG_TAG, "events = " + paramMap);

		// 只处理角色登录、创建角色、角色升级三种事件
		if (eventId.equals("completed_login")
				|| eventId.equals("completed_registration")
				|| eventId.equals("user_update")) {
			// Hashtable.get returns null for a key the caller left out, so the matching role field
			// is set to null rather than skipped.
			String roleName = paramMap.get("game_user_name");
			String roleID = paramMap.get("game_user_id");
			String roleLevel = paramMap.get("level");
			String serverName = paramMap.get("server_name");
			String serverID = paramMap.get("server_id");
			// Creation time and level-up time both get the current epoch milliseconds at the
			// moment of logging, whatever the event kind.
			String ctime = System.currentTimeMillis() + "";
			String upLevelTime = System.currentTimeMillis() + "";
			String vipLevel = paramMap.get("vip_level");
			RoleInfos roleInfos = new RoleInfos();

			roleInfos.setRoleName(roleName);
			roleInfos.setRoleId(roleID);
			roleInfos.setRoleLevel(roleLevel);
			roleInfos.setServerName(serverName);
			roleInfos.setServerId(serverID);
			roleInfos.setCreateRoleTime(ctime);
			roleInfos.setRoleUpLevelTime(upLevelTime);
			// Party name and balance are fixed values and are not read from the parameter map.
			roleInfos.setPartyName("无帮派");
			roleInfos.setVip(vipLevel);
			roleInfos.setBalance("0");
			// Info type by event: completed_registration sends 0, completed_login sends 1 and
			// user_update sends 2. Each branch sends the report once.
			if (eventId.equals("completed_registration")) { // 创建
				roleInfos.setInfoType(0);
				LSManager.getInstace().sdkRoleInfo(roleInfos);
				Log.d(LOG_TAG, "----->创建角色_end");
			} else if (eventId.equals("user_update")) { // 角色升级
				roleInfos.setInfoType(2);
				LSManager.getInstace().sdkRoleInfo(roleInfos);
				Log.d(LOG_TAG, "----->角色升级_end");
			} else if (eventId.equals("completed_login")) { // 角色登录
				roleInfos.setInfoType(1);
				LSManager.getInstace().sdkRoleInfo(roleInfos);
				Log.d(LOG_TAG, "----->角色登录或切换_end");
			}
		}

	}

	@Override
	public void logError(String errorId, String message) {
	}

	@Override
	public void startSession() {
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void setSessionContinueMillis(int seconds) {
	}

	@Override
	public void setCaptureUncaughtException(boolean isOpen) {
	}

	@Override
	public void logTimedEventBegin(String eventId) {
	}

	@Override
	public void logTimedEventEnd(String eventId) {
	}

	@Override
	public void setDebugMode(boolean debugMode) {
	}

	private void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return LeishenWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return LeishenWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return LeishenWrapper.getInstance().getSDKVersion();
	}

	/**
	 * If Log.d itself throws, the failure goes to LogE, which logs it and prints the stack trace.
	 */
	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
}
