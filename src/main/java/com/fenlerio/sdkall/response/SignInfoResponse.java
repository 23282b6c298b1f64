/*
 * Signature response whose data field holds the user's Session.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.Session;

/**
 * 用户签名信息返回
 */
public class SignInfoResponse extends Response {

	public Session data;

	public Session getData() {
		return data;
	}
}
