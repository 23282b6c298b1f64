/*
 * Lazily created process-wide singleton. UDID is a public mutable field, so any thread can
 * overwrite it without synchronisation.
 */
package com.fenlerio.sdk.inner.context;

/**
 * 进程内共用的设备信息
 */
public class ApplicationContext {
    private static ApplicationContext instance;
    public String UDID;

    public static synchronized ApplicationContext shareContext() {
        if (instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }
}
