/*
 * Callbacks reporting whether init succeeded or failed, each with a message.
 */
package com.peltetra.framework.controller;

public interface InitListener {
    void onInitSuccess(String msg);

    void onInitFail(String msg);
}
