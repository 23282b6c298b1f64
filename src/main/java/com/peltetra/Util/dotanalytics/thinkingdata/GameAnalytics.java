/*
 * Writes one debug line each time it is called and starts nothing; the context argument is not
 * read, so any value, null included, is accepted.
 */
package com.peltetra.Util.dotanalytics.thinkingdata;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the start of an outside game analytics SDK that no registry serves: it starts nothing,
 * and game events go to the dot server (DotAnalyticsUtil) only.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void initThinkingDataSDK(Context context) {
        Log.d(TAG, "analytics SDK not bundled, nothing to start");
    }
}
