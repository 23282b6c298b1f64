/*
 * init stores the credentials and reads the upload address from RSDK's config. logToServer then
 * turns one DebugLog into form fields and hands them to PTNetworkUtil without waiting for or
 * reading the answer.
 */
package com.peltetra.Util;

import android.content.Context;

import com.peltetra.framework.java.RSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads DebugLogs to the framework's debug-log server (debug_log_url of the plugin config), signed with
 * the app key and secret. Entries logged before init are dropped.
 */
public class DebugLogUtil {
    private static String sUrl;
    private static String sAppKey;
    private static String sAppSecret;

    public static void init(Context context, String appKey, String appSecret, String privateKey) {
        sAppKey = appKey;
        sAppSecret = appSecret;
        // optString gives "" when the key is absent, which logToServer treats the same as never
        // initialised, so nothing is sent.
        sUrl = RSDK.getConfig(context).optString("debug_log_url");
    }

    public static void logToServer(DebugLog debugLog) {
        if (sUrl == null || sUrl.isEmpty()) {
            return;
        }
        String time = String.valueOf(debugLog.time);
        Map<String, String> params = new HashMap<>();
        params.put("app_key", sAppKey);
        params.put("name", debugLog.name);
        params.put("error_message", debugLog.errorMessage);
        params.put("detail", debugLog.detail);
        params.put("time", time);
        // The sign joins app key, name, time and secret in that order, and error_message and
        // detail are not part of it; e.g. key k, name login and time 5 give md5("klogin5" +
        // secret).
        params.put("sign", MD5Util.md5(sAppKey + debugLog.name + time + sAppSecret));
        PTNetworkUtil.post(sUrl, params, null);
    }
}
