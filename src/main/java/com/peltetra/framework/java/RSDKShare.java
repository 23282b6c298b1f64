/*
 * Passes a share request to one type-2 plugin through the single shared instance. share(pluginId,
 * map) checks getPlugin first and reports code 1 through onResult when nothing is found; otherwise
 * it converts the map with toHashtable and invokes the plugin's share. The one-argument form picks
 * firstPluginId.
 */
package com.peltetra.framework.java;

import java.util.Map;

/**
 * The share plugins (type 2): share(Hashtable) on the plugin; results come as codes through onResult.
 */
public class RSDKShare extends RSDKPlugins {
    private static final RSDKShare INSTANCE = new RSDKShare();

    private RSDKShare() {
        super(2);
    }

    public static RSDKShare getInstance() {
        return INSTANCE;
    }

    public void share(String pluginId, Map<String, String> shareInfo) {
        // A missing plugin ends the call here, so invoke never runs with an unknown id.
        if (getPlugin(pluginId) == null) {
            onResult(1, "No SharePlugin Found");
            return;
        }
        invoke(pluginId, "share", toHashtable(shareInfo));
    }

    /**
     * Shares with the first share plugin.
     */
    public void share(Map<String, String> shareInfo) {
        share(firstPluginId(), shareInfo);
    }
}
