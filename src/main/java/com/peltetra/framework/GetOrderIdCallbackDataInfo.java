/*
 * Filled by IAPWrapper only when the answer holds a non-empty order id.
 */
package com.peltetra.framework;

/**
 * The framework server's answer to an order id request.
 */
public class GetOrderIdCallbackDataInfo {
	public String orderId;
}
