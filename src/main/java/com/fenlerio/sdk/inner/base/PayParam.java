/*
 * Snapshot of one payment request: the constructor takes all twelve values in a fixed positional
 * order, and the getters return a subset of them. Because every argument is a String, the compiler
 * cannot catch two values passed in swapped positions.
 */
package com.fenlerio.sdk.inner.base;

/**
 * 支付参数
 */
public class PayParam {
    private String uid;
    private String username;
    private String price;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleID;
    private String roleLevel;
    private String goodsName;
    private String goodsID;
    private String cpOrder;
    private String extendstr;

    /**
     * Order: uid and username come first, then the same ten values in the same order as
     * MYXChannelSDK.wdPay.
     */
    public PayParam(String uid, String username, String price, String serverName, String serverId, String roleName, String roleID, String roleLevel, String goodsName, String goodsID, String cpOrder, String extendstr) {
        this.uid = uid;
        this.username = username;
        this.price = price;
        this.serverName = serverName;
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleID = roleID;
        this.roleLevel = roleLevel;
        this.goodsName = goodsName;
        this.goodsID = goodsID;
        this.cpOrder = cpOrder;
        this.extendstr = extendstr;
    }

    public String getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    /**
     * ControlUI.exitPay reports this as the order id on success when the pay dialog supplies none.
     */
    public String getCpOrder() {
        return cpOrder;
    }

    public String getExtendstr() {
        return extendstr;
    }
}
