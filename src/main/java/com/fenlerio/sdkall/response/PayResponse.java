/*
 * Order response whose data field holds the order number result.
 */
package com.fenlerio.sdkall.response;

import com.fenlerio.sdkall.entity.ChargeResult;

/**
 * 下单返回
 */
public class PayResponse extends Response {

	public ChargeResult data;

	public ChargeResult getData() {
		return data;
	}
}
