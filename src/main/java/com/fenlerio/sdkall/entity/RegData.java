/*
 * Holds registration report data: one user id, which is null until setUserId is called.
 */
package com.fenlerio.sdkall.entity;

/**
 * 注册上报数据
 */
public class RegData {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "RegData [userId=" + userId + "]";
	}
}
