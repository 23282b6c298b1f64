/*
 * Collects a product and the paying role through setters and turns them into the key-value map pay
 * plugins read. toMap builds a new HashMap on each call, so changing the result does not touch
 * this object. A later toMap also builds its map from the fields again rather than reusing an
 * earlier result.
 */
package com.peltetra.framework.controller.info;

import java.util.HashMap;
import java.util.Map;

/**
 * A product to pay for and the role paying.
 */
public class ProductInfo {
    private String price;
    private String productId;
    private String productName;
    private String coinNum;
    private String productCount;
    private String productType;
    private String zoneId;
    private String gameUserId;
    private String roleUserName;
    private String roleLevel;
    private String roleVipLevel;
    private String currency;
    private String privateData;
    private String other;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setRoleUserName(String roleUserName) {
        this.roleUserName = roleUserName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * The pay parameters under the keys the IAP plugins read; a mutable map.
     */
    public Map<String, String> toMap() {
        // Every key is always present; an unset field becomes a null value, which HashMap allows.
        // When the map goes to RSDKIAP.payForProduct, toHashtable drops such entries before the
        // plugin sees the table.
        Map<String, String> map = new HashMap<>();
        map.put("Product_Id", productId);
        map.put("Product_Name", productName);
        map.put("Product_Price", price);
        map.put("Product_Count", productCount);
        map.put("Product_Type", productType);
        map.put("Coin_Num", coinNum);
        // The role keys use other names than the fields: gameUserId goes out as Role_Id,
        // roleUserName as Role_Name and, below, zoneId as Server_Id.
        map.put("Role_Id", gameUserId);
        map.put("Role_Name", roleUserName);
        map.put("Role_Level", roleLevel);
        map.put("Role_Vip_Level", roleVipLevel);
        map.put("Server_Id", zoneId);
        map.put("Currency", currency);
        // privateData travels under EXT and price under Product_Price, so a plugin reading by
        // field names would find nothing.
        map.put("EXT", privateData);
        map.put("Other", other);
        return map;
    }
}
