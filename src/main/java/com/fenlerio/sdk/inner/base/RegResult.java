/*
 * Registration result carrying only the new user's id; it is the type that IListener.onRegResult
 * receives.
 */
package com.fenlerio.sdk.inner.base;

/**
 * 注册结果
 */
public class RegResult {
    private String userId;

    public RegResult(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
