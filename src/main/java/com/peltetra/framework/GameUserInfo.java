/*
 * Public fields that can be changed, all strings, including flags and numbers such as isPayUser
 * and level; fields that are not set stay null.
 */
package com.peltetra.framework;

/**
 * The game role handed to the current user plugin (RSDKUser.setGameUserInfo).
 */
public class GameUserInfo {
	public String platformUserID;
	public String isPayUser;
	public String gameUserID;
	public String zoneID;
	public String gameUserName;
	public String zoneName;
	public String backday;
	public String inGuide;
	public String isNew;
	public String level;
	public String logType;
	public String extData;
}
