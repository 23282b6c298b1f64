/*
 * Declares the calls every login plugin implements: login, the debug switch, and its id and
 * version strings.
 */
package com.peltetra.framework;

/**
 * A user (login) plugin (type 0). Results go back through UserWrapper.onActionResult; its other
 * public methods are the functions RSDKUser calls by name (logout, accountSwitch, ...).
 */
public interface InterfaceUser {
	void setDebugMode(boolean debug);

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void login();
}
