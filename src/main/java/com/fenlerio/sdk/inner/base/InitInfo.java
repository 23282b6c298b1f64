/*
 * Process-wide singleton holding the device's Android version, manufacturer and model. Each setter
 * overwrites the previous value, and because getInstance is synchronized, all threads share one
 * object.
 */
package com.fenlerio.sdk.inner.base;

/**
 * 设备信息
 */
public class InitInfo {
    private static InitInfo instance;
    private String androidVersion;
    private String manufacturer;
    private String model;

    public static synchronized InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
