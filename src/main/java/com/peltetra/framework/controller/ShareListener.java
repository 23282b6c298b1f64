/*
 * Callbacks reporting whether a share succeeded or failed, with a message.
 */
package com.peltetra.framework.controller;

public interface ShareListener {
    void onShareSuccess(String msg);

    void onShareFail(String msg);
}
