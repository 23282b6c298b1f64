/*
 * Reports the outcome of a charge and writes it as JSON under the short name "chargeresult":
 * payment method, order id, numeric status, description and the SDK order id. parseJson is empty,
 * so this type is only sent. The SDK order id goes out under the capitalized key "Sdkorderid".
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值结果
 */
public class PayResult extends JsonParseInterface {
	public int paymentId;
	public String orderId;
	public int orderStatus;
	public String orderDescr;
	public String Sdkorderid;
	
	@Override
	public JSONObject buildJson() {
		try {
			// A new object is created on each call, and a JSONException makes buildJson return
			// null.
			json = new JSONObject();
			
			put("paymentId", paymentId);
			put("orderId", orderId);
			put("orderStatus", orderStatus);
			put("orderDescr", orderDescr);
			put("Sdkorderid",Sdkorderid);
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		
	}

	@Override
	public String getShortName() {
		return "chargeresult";
	}
	
	@Override
	public String toString() {
		return "PayResult [paymentId=" + paymentId + ", orderId=" + orderId
				+ ", orderStatus=" + orderStatus + ", orderDescr="
				+ orderDescr + "sdkorderid = "+Sdkorderid +"]";
	}
}
