/*
 * Drives type-0 user plugins through one shared instance. login looks the plugin up and calls
 * login() only when it implements InterfaceUser, logging an error otherwise. The two-argument
 * login ignores customData and skips null or empty ids. setGameUserInfo is static and goes through
 * invoke on INSTANCE.
 */
package com.peltetra.framework.java;

import android.text.TextUtils;
import android.util.Log;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

/**
 * The user plugins (type 0). Their results arrive through UserWrapper.onActionResult.
 */
public class RSDKUser extends RSDKPlugins {
    private static final String TAG = "RSDKUser";
    private static final RSDKUser INSTANCE = new RSDKUser();

    private RSDKUser() {
        super(0);
    }

    public static RSDKUser getInstance() {
        return INSTANCE;
    }

    public void login(String pluginId) {
        Object plugin = getPlugin(pluginId);
        // instanceof is false for null too, so an unknown id reaches the log branch instead of
        // throwing.
        if (plugin instanceof InterfaceUser) {
            ((InterfaceUser) plugin).login();
        } else {
            Log.e(TAG, "no user plugin " + pluginId);
        }
    }

    /**
     * Logs in on the given plugin when one is named; RSDKPlatform's call without one does nothing.
     */
    public void login(String pluginId, String customData) {
        if (!TextUtils.isEmpty(pluginId)) {
            login(pluginId);
        }
    }

    /**
     * Hands the game role to the plugin's setGameUserInfo, if it has one.
     */
    public static void setGameUserInfo(String pluginId, GameUserInfo info) {
        INSTANCE.invoke(pluginId, "setGameUserInfo", info);
    }
}
