/*
 * Builds logcat loggers whose tag is the shared prefix joined to the caller's tag, and whose every
 * line starts with the current trace id in brackets. The prefix is read when tag() builds a
 * Logger, but the trace id is read at each log call. So createTraceId and cleanTraceId also change
 * Loggers made earlier, and with no trace a line starts "[] ".
 */
package com.peltetra.Util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logcat with a common tag prefix and a trace id naming the current procedure (INIT, USER, PAY).
 * Usage: PTLog.tag("PROCEDURE").d("login() invoked").
 */
public class PTLog {
    private static String sPrefix = "RSDK";
    private static String sTraceId = "";

    public static void init(String prefix) {
        sPrefix = prefix;
    }

    public static void cleanTraceId() {
        sTraceId = "";
    }

    public static void createTraceId(String procedure) {
        // e.g. createTraceId("PAY") gives an id of the form PAY-<current millis>.
        sTraceId = procedure + "-" + System.currentTimeMillis();
    }

    public static Logger tag(String tag) {
        return new Logger(sPrefix + "-" + tag);
    }

    public static class Logger {
        private final String mTag;

        Logger(String tag) {
            mTag = tag;
        }

        public void d(String msg) {
            Log.d(mTag, "[" + sTraceId + "] " + msg);
        }

        public void e(String msg) {
            Log.e(mTag, "[" + sTraceId + "] " + msg);
        }

        /**
         * Logs JSON indented; anything else as it is.
         */
        public void json(String json) {
            String text = json;
            try {
                // Only a leading [ after trimming picks the array parser. Anything else, including
                // text that is not JSON, goes to the object parser, and on its exception the raw
                // text is logged.
                if (json != null && json.trim().startsWith("[")) {
                    text = new JSONArray(json).toString(2);
                } else if (json != null) {
                    text = new JSONObject(json).toString(2);
                }
            } catch (JSONException e) {
                text = json;
            }
            d(text);
        }
    }
}
