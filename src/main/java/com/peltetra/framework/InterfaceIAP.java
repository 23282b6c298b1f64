/*
 * payForProduct receives the pay parameters as a string table; getOrderId returns the plugin's
 * current order id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A pay plugin (type 1). Results go back through IAPWrapper.onPayResult.
 */
public interface InterfaceIAP {
	void setDebugMode(boolean debug);

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void payForProduct(Hashtable<String, String> curCPInfo);

	String getOrderId();
}
