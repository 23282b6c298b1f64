/*
 * Mutable session state shared across SDK code: app credentials, device and network ids, the saved
 * accounts, and the latest login and pay results. Every field is public and unsynchronised, so a
 * reader sees whatever was written last.
 */
package com.fenlerio.sdk.inner.base;

import java.util.ArrayList;

/**
 * SDK 运行时的会话信息
 */
public class BaseInfo {
    public String gChannnel;// 渠道号
    public String gAppId;
    public String gAppKey;
    public String UUID;
    public String gIMSI;// 设备id
    public String ipAddress;
    public String gSessionId;// 登录后的token，为空表示未登录
    public String gUid;
    public LoginInfo login;// 当前保存的账号
    /**
     * Starts as an empty list rather than null, so it can be iterated before any account is added.
     */
    public ArrayList<LoginInfo> loginList = new ArrayList<LoginInfo>();
    public LoginResult loginResult;
    public PayParam payParam;
    public String trueNameUrl;// 实名认证地址
    public String regName;
    public String resetAcc;
    public String resetPass;
    public String auth;
}
