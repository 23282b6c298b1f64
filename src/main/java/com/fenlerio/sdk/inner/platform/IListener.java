/*
 * Callbacks the SDK raises toward the game: a general status-and-message channel, plus one method
 * each for init, registration, login, logout, exit, payment and role entry.
 */
package com.fenlerio.sdk.inner.platform;

import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.RegResult;

/**
 * SDK 回调
 */
public interface IListener {
    void onResult(int status, String msg);

    void onInit();

    void onRegResult(RegResult result);

    void onLoginResult(LoginResult result);

    void onLogout();

    void exit(int code);

    void onPayResult(String oid);

    void onEnterGameResult();
}
