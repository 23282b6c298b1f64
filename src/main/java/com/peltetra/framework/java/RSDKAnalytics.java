/*
 * Singleton for analytics plugins registered with type 4; logEvent looks a plugin up by id and
 * forwards the event with its parameters.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.Map;

/**
 * The analytics plugins (type 4).
 */
public class RSDKAnalytics extends RSDKPlugins {
    private static final RSDKAnalytics INSTANCE = new RSDKAnalytics();

    private RSDKAnalytics() {
        super(4);
    }

    public static RSDKAnalytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String pluginId, String eventId, Map<String, String> paramMap) {
        Object plugin = getPlugin(pluginId);
        // An unknown id, or a plugin that is not InterfaceAnalytics, drops the event with no
        // result. paramMap must not be null, since toHashtable iterates it.
        if (plugin instanceof InterfaceAnalytics) {
            ((InterfaceAnalytics) plugin).logEvent(eventId, toHashtable(paramMap));
        }
    }
}
