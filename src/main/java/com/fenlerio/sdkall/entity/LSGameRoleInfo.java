/*
 * Describes a game role and writes it as JSON under the short name "roleInfo", using the field
 * names as keys. The role data covers id, name, level, server, creation and level-up time, party,
 * VIP level and balance. The four private fields are written by buildJson just like the public
 * ones. parseJson is empty, so data flows only outward.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LSGameRoleInfo extends JsonParseInterface {
    /**
     * 角色的id
     */
    public String roleId;

    /**
     * 角色的名字
     */
    public String roleName;

    /**
     * 角色的等级
     */
    public String roleLevel;

    /**
     * 服务器名称
     */
    public String serverName;

    /**
     * 服务id
     */
    public String serverId;

    /**
     * 信息类型
     */
    public int infoType = -1;

    /**
     * 角色的创建时间
     */
    public String createRoleTime;

    /**
     * 角色的升级时间
     */
    private String roleUpLevelTime;
    /**
     * 角色的同盟名字
     */
    private String partyName;

    /**
     * 角色的VIP等级
     */
    private String vip;

    /**
     * 账号余额
     */
    private String balance;



    @Override
    public JSONObject buildJson() {
        try {
            // A new JSONObject is created on each call. A JSONException prints the trace and makes
            // the method return null.
            json = new JSONObject();

            put("roleId", roleId);
            put("roleName", roleName);
            put("roleLevel", roleLevel);
            put("serverName", serverName);
            put("serverId", serverId);
            put("infoType", infoType);
            put("createRoleTime", createRoleTime);
            put("roleUpLevelTime", roleUpLevelTime);
            put("partyName", partyName);
            put("vip", vip);
            put("balance", balance);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObj) {

    }

    @Override
    public String getShortName() {
        return "roleInfo";
    }

    @Override
    public String toString() {
        return "QYGameRoleInfo [roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverName=" + serverName
                + ", serverId=" + serverId + ", infoType=" + infoType
                + ", createRoleTime=" + createRoleTime + ", roleUpLevelTime="
                + roleUpLevelTime + ", partyName=" + partyName + ", vip="
                + vip + ", balance=" + balance + "]";
    }

}
