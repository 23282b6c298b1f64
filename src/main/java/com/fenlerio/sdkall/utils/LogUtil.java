/*
 * Debug log under the tag "LSSdk", gated by Constants' log flag. The flag is read on every call,
 * so toggling it takes effect at once.
 */
package com.fenlerio.sdkall.utils;

import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;

/**
 * 调试日志，只在打开Log时输出
 */
public class LogUtil {

	private static final String TAG = "LSSdk";

	public static void log(String msg) {
		if (Constants.getInstance().isLogFlag()) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
