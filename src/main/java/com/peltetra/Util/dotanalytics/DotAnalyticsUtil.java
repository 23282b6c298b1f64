/*
 * Keeps one singleton whose url comes from RSDK's config in init. send is shared by the SDK and
 * game variants. It labels each dot with its type, adds the channel and sub app ids and a
 * timestamp, and posts it through PTNetworkUtil without a listener, so failures are only logged
 * there.
 */
package com.peltetra.Util.dotanalytics;

import android.content.Context;

import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.framework.java.RSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends "dots" (which SDK call or callback happened, with its data) to the framework's dot server
 * (dot_url of the plugin config). Dots sent before init are dropped.
 */
public class DotAnalyticsUtil {
    private static final DotAnalyticsUtil INSTANCE = new DotAnalyticsUtil();
    private String mUrl;

    public static DotAnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // optString returns "" for a missing key, which send treats as unset, so no dots go out
        // for that configuration.
        mUrl = RSDK.getConfig(context).optString("dot_url");
    }

    /** An SDK call or plugin callback. */
    public void sendDotAnalyticsToServer(String event, String data) {
        send("sdk", event, data);
    }

    /** An event the game reports. */
    public void sendGameEventDotAnalyticsToServer(String eventName, String eventData) {
        send("game", eventName, eventData);
    }

    private void send(String type, String event, String data) {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("event", event);
        params.put("data", data);
        params.put("channel_app_id", RSDK.getChannelAppId());
        params.put("sub_app_id", RSDK.getSubAppId());
        // The time is taken in milliseconds at the moment send runs.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        PTNetworkUtil.post(mUrl, params, null);
    }
}
