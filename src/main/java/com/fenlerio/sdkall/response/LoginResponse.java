/*
 * Login check response whose data field holds the CallbackInfo sent to the game.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.CallbackInfo;

/**
 * 登录校验返回
 */
public class LoginResponse extends Response {

	public CallbackInfo data;

	public CallbackInfo getData() {
		return data;
	}
}
