/*
 * Holds the game's role as values read through getters. level is an int that defaults to 0, while
 * the string fields stay null until set.
 */
package com.peltetra.framework.controller.info;

/**
 * The game's role, given to setGameUserInfo.
 */
public class GameUserInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneID;
    private String zoneName;
    private String eventType;
    private int level;
    private String createTime;

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public String getZoneID() {
        return zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getEventType() {
        return eventType;
    }

    public int getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as null, so an empty instance gives
        // GameUserInfo{gameUserId=null, ..., level=0, createTime=null}.
        return "GameUserInfo{gameUserId=" + gameUserId + ", gameUserName=" + gameUserName + ", zoneID=" + zoneID
                + ", zoneName=" + zoneName + ", eventType=" + eventType + ", level=" + level
                + ", createTime=" + createTime + "}";
    }
}
