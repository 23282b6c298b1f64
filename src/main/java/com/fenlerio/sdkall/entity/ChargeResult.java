/*
 * Holds the order result, which is only the server's order number.
 */
package com.fenlerio.sdkall.entity;

/**
 * 下单结果
 */
public class ChargeResult {

	public String order_number;

	@Override
	public String toString() {
		return "ChargeResult [order_number=" + order_number + "]";
	}
}
