/*
 * Game-side callbacks for login, account switch and anti-addiction queries. Only a successful
 * login delivers a UserInfo; every other outcome carries a message, and unmatched plugin codes
 * arrive as text.
 */
package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

public interface LoginListener {
    void onLoginSuccess(UserInfo info);

    void onLoginFail(String msg);

    void onLoginCancel(String msg);

    void onAccountSwitchSuccess(String msg);

    void onAccountSwitchFail(String msg);

    void onAccountSwitchCancel(String msg);

    void onAntiAddictionQueryAdult(String msg);

    void onAntiAddictionQueryNoAdult(String msg);

    void onAntiAddictionQueryNoCertification(String msg);

    /** A user plugin code RSDKPlatform has no callback for. */
    void onCustomFunctionCallbak(String code, String msg);
}
