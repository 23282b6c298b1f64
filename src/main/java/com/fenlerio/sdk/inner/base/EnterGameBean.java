/*
 * Carries one role report from the game to the SDK. The constructor captures the account uid, the
 * server and role identity, and the path the report is sent to; the getters hand these back
 * unchanged. There are no setters, so a bean's values never change after construction.
 */
package com.fenlerio.sdk.inner.base;

/**
 * 角色上报信息，servicePath 为上报的接口路径
 */
public class EnterGameBean {
    private String uid;
    private String serverID;
    private String roleID;
    private String roleName;
    private String servicePath;
    private String userName;
    private String roleLV;
    private String serverName;
    private String rechargeLV;
    private String extendstr;

    /**
     * Stores its arguments exactly as given, with no null or empty check.
     */
    public EnterGameBean(String uid, String serverID, String roleID, String roleName, String servicePath) {
        this.uid = uid;
        this.serverID = serverID;
        this.roleID = roleID;
        this.roleName = roleName;
        this.servicePath = servicePath;
    }

    public String getUid() {
        return uid;
    }

    public String getServerID() {
        return serverID;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServicePath() {
        return servicePath;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public String getExtendstr() {
        return extendstr;
    }
}
