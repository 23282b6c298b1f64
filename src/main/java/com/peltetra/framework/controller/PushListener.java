/*
 * Callbacks reporting whether push setup succeeded or failed, with a message.
 */
package com.peltetra.framework.controller;

public interface PushListener {
    /** Gets the push token. */
    void onPushInitSuccess(String msg);

    void onPushInitFail(String msg);
}
