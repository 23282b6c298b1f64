/*
 * Holds role details the game reports, stored as given with no checks. Levels, times and balance
 * are strings, so their format is whatever the caller sends. infoType is the only int and defaults
 * to 0 when never set, the same as a real type, so an unset object looks like type 0.
 * roleUpLevelTime, vip, partyName and balance have setters but no getters, and inside this class
 * only toString reads them.
 */
package com.fenlerio.sdkall.entity;

/**
 * 游戏角色信息；infoType 0:创建角色 1:进入游戏 2:升级
 */
public class RoleInfos {

	private int infoType;
	private String roleId;
	private String roleLevel;
	private String serverId;
	private String roleName;
	private String serverName;
	private String roleUpLevelTime;
	private String createRoleTime;
	private String vip;
	private String partyName;
	private String balance;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleUpLevelTime(String roleUpLevelTime) {
		this.roleUpLevelTime = roleUpLevelTime;
	}

	public String getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Every field is printed whether set or not, with unset strings shown as null.
	 */
	@Override
	public String toString() {
		return "RoleInfos [infoType=" + infoType + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", serverId="
				+ serverId + ", roleName=" + roleName + ", serverName=" + serverName + ", roleUpLevelTime="
				+ roleUpLevelTime + ", createRoleTime=" + createRoleTime + ", vip=" + vip + ", partyName="
				+ partyName + ", balance=" + balance + "]";
	}
}
