/*
 * One method, with no arguments, telling the listener that loading has ended.
 */
package com.peltetra.framework;

/**
 * Told once when RSDK.initPluginSystem has finished loading the plugins, whether or not any loaded.
 */
public interface LoadPluginCallback {
	void loadEnd();
}
