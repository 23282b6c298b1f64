/*
 * Holds what a login returned: uid, username, token, user type, an extension value, the
 * float-button flag and three real-name booleans. Plain getters and setters move these values, and
 * the result itself performs no checks.
 */
package com.fenlerio.sdk.inner.base;

/**
 * 登录结果
 */
public class LoginResult {
    private String uid;
    private String user_type;
    private String username;
    private String token;
    private String extension;
    /**
     * Defaults to 0 when never set, which by the convention above means the float button is
     * hidden.
     */
    private int isShowfloat;// 1 表示显示浮标
    /**
     * These three flags default to false and have no setters here, so an unfilled result reads as
     * switch off, not verified and not adult.
     */
    private boolean trueNameSwitch;
    private boolean trueName;
    private boolean adult;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getIsShowfloat() {
        return isShowfloat;
    }

    public void setIsShowfloat(int isShowfloat) {
        this.isShowfloat = isShowfloat;
    }

    public boolean isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public boolean isAdult() {
        return adult;
    }
}
