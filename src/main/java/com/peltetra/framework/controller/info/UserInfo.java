/*
 * Immutable record of a logged-in user. Every field is final and set once by the constructor, and
 * only getters follow, so one instance can be handed to the game and kept without copying.
 */
package com.peltetra.framework.controller.info;

/**
 * The logged-in user handed to the game.
 */
public class UserInfo {
    private final String userId;
    private final String userType;
    private final String fbUserId;
    private final String prefix;
    private final String customData;
    private final String token;
    private final String rsdkSign;
    private final String rsdkLoginTime;

    /**
     * @param userId   platform user id: prefix + pid
     * @param pid      raw platform user id
     * @param token    MD5 of the raw pid
     */
    public UserInfo(String userId, String userType, String fbUserId, String prefix, String pid,
                    String thirdUserId, String customData, String token, String rsdkSign, String rsdkLoginTime) {
        this.userId = userId;
        this.userType = userType;
        this.fbUserId = fbUserId;
        this.prefix = prefix;
        this.customData = customData;
        // token, rsdkSign and rsdkLoginTime are kept as the exact strings passed in; nothing here
        // checks or recomputes them.
        this.token = token;
        this.rsdkSign = rsdkSign;
        this.rsdkLoginTime = rsdkLoginTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCustomData() {
        return customData;
    }

    public String getToken() {
        return token;
    }

    public String getRsdkSign() {
        return rsdkSign;
    }

    public String getRsdkLoginTime() {
        return rsdkLoginTime;
    }
}
