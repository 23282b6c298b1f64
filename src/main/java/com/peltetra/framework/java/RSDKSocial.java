/*
 * Sends invite and named-function calls to type-3 plugins through one shared instance. Each entry
 * point has a form taking a plugin id and one that uses firstPluginId. inviteFriend converts the
 * map with toHashtable before invoke, and makes no getPlugin check first.
 */
package com.peltetra.framework.java;

import java.util.Map;

/**
 * The social plugins (type 3): inviteFriend(Hashtable) and functions by name on the plugin; results come
 * as codes through onResult.
 */
public class RSDKSocial extends RSDKPlugins {
    private static final RSDKSocial INSTANCE = new RSDKSocial();

    private RSDKSocial() {
        super(3);
    }

    public static RSDKSocial getInstance() {
        return INSTANCE;
    }

    /**
     * Calls the function on the first social plugin.
     */
    public void callFunction(String functionName, RSDKParam param) {
        // The three-argument callFunction comes from RSDKPlugins; this overload only supplies the
        // first plugin id.
        callFunction(firstPluginId(), functionName, param);
    }

    public void inviteFriend(String pluginId, Map<String, String> inviteInfo) {
        invoke(pluginId, "inviteFriend", toHashtable(inviteInfo));
    }

    /**
     * Invites through the first social plugin.
     */
    public void inviteFriend(Map<String, String> inviteInfo) {
        inviteFriend(firstPluginId(), inviteInfo);
    }
}
