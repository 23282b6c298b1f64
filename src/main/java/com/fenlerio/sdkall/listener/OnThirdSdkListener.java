/*
 * Results a third-party channel SDK reports back. Init, login, pay, logout and exit each have a
 * success call and a failure call that carries a message and a status code.
 * onSelfPlatformLoginSuccess carries a Session and platform info instead of a CallbackInfo.
 */
package com.fenlerio.sdkall.listener;

import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.Session;

/**
 * 第三方渠道SDK的返回结果
 */
public interface OnThirdSdkListener {

	void onInitSucces();

	void onInitFail(String msg, int statuCode);

	void onLoginSuccess(CallbackInfo loginInfo);

	void onLoginFail(String msg, int statuCode);

	void onPaySuccess(String payOrderId);

	void onPayFail(String msg, int statuCode);

	void onLogoutSuccess();

	void onLogoutFail(String msg, int statuCode);

	void onSelfPlatformLoginSuccess(Session session, LSPlatform platformInfo);

	void onExitSuccess();

	void onExitFail(String msg, int statuCode);
}
