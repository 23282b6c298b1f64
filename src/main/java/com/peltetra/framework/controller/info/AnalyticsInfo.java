/*
 * Mutable holder of the role and event values an analytics call carries. Every field is a String,
 * including counts, prices, levels and the timestamp, and nothing here parses or checks them.
 * Unset fields stay null, and each setter stores exactly the reference it is given, so the last
 * call wins.
 */
package com.peltetra.framework.controller.info;

/**
 * Role and event data of an analytics call.
 */
public class AnalyticsInfo {
    private String gameUserID;
    private String gameUserName;
    private String roleLevel;
    private String roleVipLevel;
    private String zoneID;
    private String zoneName;
    /**
     * Kept as text; this class fixes no unit or format for it.
     */
    private String registTimestamp;
    private String step;
    private String orderID;
    /**
     * Because price is text, a value such as 6.00 keeps its exact digits, and no rounding happens
     * here.
     */
    private String price;
    private String productCount;
    private String coinNum;
    private String productType;
    private String currency;
    private String customEventName;
    /**
     * A free-form text value; nothing here gives it a structure.
     */
    private String other;
    /**
     * Held per call; RSDK.getSubAppId reads a separate config value, and nothing in this class
     * fills one from the other.
     */
    private String subAppId;

    public String getGameUserID() {
        return gameUserID;
    }

    public void setGameUserID(String gameUserID) {
        this.gameUserID = gameUserID;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRegistTimestamp() {
        return registTimestamp;
    }

    public void setRegistTimestamp(String registTimestamp) {
        this.registTimestamp = registTimestamp;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public void setCustomEventName(String customEventName) {
        this.customEventName = customEventName;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }
}
