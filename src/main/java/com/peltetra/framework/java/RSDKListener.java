/*
 * The callback that RSDKPlugins.onResult passes each plugin result to.
 */
package com.peltetra.framework.java;

/**
 * A plugin's result: its code and message.
 */
public interface RSDKListener {
    void onCallBack(int code, String msg);
}
