/*
 * Callbacks carrying the friends info result, or a failure message, as text.
 */
package com.peltetra.framework.controller;

public interface GetFriendsInfoListener {
    void onGetFriendsInfoSuccess(String msg);

    void onGetFriendsInfoFail(String msg);
}
