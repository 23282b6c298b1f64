package com.peltetra.Util.dotanalytics.thinkingdata;

import android.content.Context;
import android.util.Log;

/**
 * Starts the ThinkingData game analytics SDK. That SDK is not part of this build, so there is nothing
 * to start: game events go to the dot server (DotAnalyticsUtil) only.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void initThinkingDataSDK(Context context) {
        Log.d(TAG, "ThinkingData SDK not bundled, nothing to start");
    }
}
