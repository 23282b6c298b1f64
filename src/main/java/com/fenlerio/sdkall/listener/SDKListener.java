/*
 * Results the SDK reports to the game, one call per operation, each with an int code.
 */
package com.fenlerio.sdkall.listener;

/**
 * 返回给游戏的回调，code为0表示成功
 */
public interface SDKListener {

	void onInit(int code);

	/** 成功时loginInfo为CallbackInfo，失败时为错误信息 */
	void onLogin(Object loginInfo, int code);

	void onLogout(int code);

	void onPay(int code);

	void onExit(int code);
}
