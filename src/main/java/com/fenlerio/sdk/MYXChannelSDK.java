/*
 * Game-facing facade: every method forwards its arguments unchanged to the ControlCenter singleton
 * in one line, so all behaviour, threading and validation come from ControlCenter. The only state
 * kept here is the facade's own instance. The listener handed to wdSetListener is typed as
 * MYXChannelListener, which is how the game receives the IListener results plus the
 * ID-verification callback through a single object.
 */
package com.fenlerio.sdk;

import android.app.Activity;
import android.content.Context;

import com.fenlerio.sdk.inner.platform.ControlCenter;

/**
 * SDK 对外接口，每个方法转给 ControlCenter 的同名功能
 */
public class MYXChannelSDK {
    private static MYXChannelSDK instance;

    private MYXChannelSDK() {
    }

    /**
     * Lazy singleton; synchronized so that first calls arriving on different threads at the same
     * moment still share one instance.
     */
    public static synchronized MYXChannelSDK getInstance() {
        if (instance == null) {
            instance = new MYXChannelSDK();
        }
        return instance;
    }

    public String getOaid(Context context) {
        return ControlCenter.getInstance().getOaid(context);
    }

    public void wdSetListener(MYXChannelListener listener) {
        ControlCenter.getInstance().setListener(listener);
    }

    public void wdInital(Context context, String appId, String appKey) {
        ControlCenter.getInstance().inital(context, appId, appKey);
    }

    public void wdRunOnMainThread(Runnable runnable) {
        ControlCenter.getInstance().runOnMainThread(runnable);
    }

    public void wdLogin() {
        ControlCenter.getInstance().login();
    }

    public void wdLogout() {
        ControlCenter.getInstance().logout();
    }

    /**
     * All ten values are Strings passed positionally, price included, so any number formatting is
     * up to the caller. Swapping two neighbours such as roleName and roleID still compiles.
     */
    public void wdPay(String price, String serverName, String serverID, String roleName, String roleID, String roleLevel, String goodsName, String goodsID, String cpOrder, String extendstr) {
        ControlCenter.getInstance().pay(price, serverName, serverID, roleName, roleID, roleLevel, goodsName, goodsID, cpOrder, extendstr);
    }

    public void wdCreateGameRole(String serverID, String roleID, String roleName) {
        ControlCenter.getInstance().createGameRole(serverID, roleID, roleName);
    }

    public void wdEnterGame(String serverID, String roleID, String roleName) {
        ControlCenter.getInstance().enterGame(serverID, roleID, roleName);
    }

    /**
     * Unlike the other role calls, this one has no wd prefix and takes no server id.
     */
    public void online(String roleID, String roleName) {
        ControlCenter.getInstance().online(roleID, roleName);
    }

    public void onActivityResume(Activity activity) {
        ControlCenter.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        ControlCenter.getInstance().onActivityPause(activity);
    }

    public void onActivityDestroy() {
        ControlCenter.getInstance().onActivityDestroy();
    }
}
