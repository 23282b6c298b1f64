/*
 * Holds the role a customer service page is shown for. All four values, level included, are kept
 * as strings and only read through getters.
 */
package com.peltetra.framework.controller.info;

/**
 * The role the customer service page is shown for.
 */
public class CustomerServiceInfo {
    private String gameUserId;
    private String gameUserName;
    private String zoneId;
    private String level;

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getLevel() {
        return level;
    }
}
