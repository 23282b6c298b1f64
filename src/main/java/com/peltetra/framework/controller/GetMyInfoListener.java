/*
 * Callbacks carrying the player's own info result, or a failure message.
 */
package com.peltetra.framework.controller;

public interface GetMyInfoListener {
    void onGetMyInfoSuccess(String msg);

    void onGetMyInfoFail(String msg);
}
