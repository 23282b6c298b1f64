/*
 * Callbacks reporting whether an invite succeeded or failed, with a message.
 */
package com.peltetra.framework.controller;

public interface InviteListener {
    void onInviteSuccess(String msg);

    void onInviteFail(String msg);
}
