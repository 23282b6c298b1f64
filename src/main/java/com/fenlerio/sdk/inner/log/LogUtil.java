/*
 * Thin wrappers over android.util.Log at error, info and debug level, silenced by Constants.DEBUG.
 * The caller still builds the message string even when nothing is logged.
 */
package com.fenlerio.sdk.inner.log;

import android.util.Log;

import com.fenlerio.sdk.inner.utils.Constants;

/**
 * SDK 日志，Constants.DEBUG 为 false 时不输出
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
