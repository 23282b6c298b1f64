/*
 * Fans each push call out to every plugin id that getPluginId returns, through the one shared
 * instance built with type 5. Each method loops over those ids and calls invoke with the method
 * name and its argument.
 */
package com.peltetra.framework.java;

import java.util.ArrayList;

/**
 * The push plugins (type 5): each call goes to every one of them, by name; the token and messages come
 * as codes through onResult.
 */
public class RSDKPush extends RSDKPlugins {
    private static final RSDKPush INSTANCE = new RSDKPush();

    private RSDKPush() {
        super(5);
    }

    public static RSDKPush getInstance() {
        return INSTANCE;
    }

    /**
     * If getPluginId yields no ids, the loop body never runs and the call does nothing, with no
     * result reported.
     */
    public void startPush() {
        for (String pluginId : getPluginId()) {
            invoke(pluginId, "startPush");
        }
    }

    public void setAlias(String alias) {
        for (String pluginId : getPluginId()) {
            invoke(pluginId, "setAlias", alias);
        }
    }

    public void delAlias(String alias) {
        for (String pluginId : getPluginId()) {
            invoke(pluginId, "delAlias", alias);
        }
    }

    public void setTags(ArrayList<String> tags) {
        for (String pluginId : getPluginId()) {
            invoke(pluginId, "setTags", tags);
        }
    }

    public void delTags(ArrayList<String> tags) {
        for (String pluginId : getPluginId()) {
            invoke(pluginId, "delTags", tags);
        }
    }
}
