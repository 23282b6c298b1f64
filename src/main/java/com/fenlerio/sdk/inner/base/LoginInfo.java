/*
 * One saved account: the u and p values plus a flag that says whether the phone-binding prompt
 * should still be shown. isTip starts true under both the no-argument and the two-argument
 * constructors. setTip can only switch it off; the three-argument constructor is the only way to
 * create an account with it already false.
 */
package com.fenlerio.sdk.inner.base;

/**
 * 保存的账号：u 用户名，p 密码，isTip 是否提示绑定手机
 */
public class LoginInfo {
    private String u;
    private String p;
    private boolean isTip = true;

    public LoginInfo() {
    }

    public LoginInfo(String u, String p) {
        this(u, p, true);
    }

    public LoginInfo(String u, String p, boolean isTip) {
        this.u = u;
        this.p = p;
        this.isTip = isTip;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isTip() {
        return isTip;
    }

    /**
     * 不再提示绑定手机
     */
    public void setTip() {
        isTip = false;
    }
}
