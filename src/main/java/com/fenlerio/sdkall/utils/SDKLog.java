/*
 * Flow log under the tag "SDKLog" with debug, error and key = value forms, all silent unless
 * Constants' log flag is on.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;

/**
 * SDK流程日志，只在打开Log时输出
 */
public class SDKLog {

	private static final String TAG = "SDKLog";

	public static void d(String msg) {
		if (Constants.getInstance().isLogFlag()) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (Constants.getInstance().isLogFlag()) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	/** 输出参数：key = value */
	public static void p(String key, String value) {
		if (Constants.getInstance().isLogFlag()) {
			// A null value prints as "null", so p("uid", null) logs "uid = null".
			Log.d(TAG, key + " = " + value);
		}
	}
}
