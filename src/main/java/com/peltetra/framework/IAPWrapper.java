/*
 * Builds the order id request, sends it through PTNetworkUtil and parses the answer, while pay
 * results from any InterfaceIAP go straight to the RSDKIAP singleton. A pay flow calls
 * formatPayRequestData, adds r_order_url and passes the table to getPayOrderId. In the listener's
 * onResponse it hands the body to handlerGetOrderIdDataFromServer.
 */
package com.peltetra.framework;

import android.content.Context;
import android.text.TextUtils;

import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The pay plugins' side of the framework: the order id request to the framework server and the path of
 * their results to RSDKIAP's listener.
 */
public class IAPWrapper {

	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		// The adapter argument is not read; only the code and the message reach RSDKIAP.
		RSDKIAP.getInstance().onResult(code, msg);
	}

	/**
	 * The order id request; null values become "". The caller adds r_order_url, where it goes.
	 */
	public static Hashtable<String, String> formatPayRequestData(String price, String roleId, String serverId,
			String userId, String productId, String productName, String coinNum, String productType,
			String productCount, String ext) {
		// Hashtable rejects null values, so every field goes through UserWrapper.put rather than
		// params.put.
		Hashtable<String, String> params = new Hashtable<>();
		UserWrapper.put(params, "r_price", price);
		UserWrapper.put(params, "r_role_id", roleId);
		UserWrapper.put(params, "r_server_id", serverId);
		UserWrapper.put(params, "r_pid", userId);
		UserWrapper.put(params, "r_product_id", productId);
		UserWrapper.put(params, "r_product_name", productName);
		UserWrapper.put(params, "r_coin_num", coinNum);
		UserWrapper.put(params, "r_product_type", productType);
		UserWrapper.put(params, "r_product_count", productCount);
		UserWrapper.put(params, "r_ext", ext);
		return params;
	}

	public static void getPayOrderId(Context ctx, Hashtable<String, String> params, SdkHttpListener listener) {
		// A copy is taken so that removing r_order_url leaves the caller's table unchanged and
		// keeps the url out of the form fields.
		Hashtable<String, String> body = new Hashtable<>(params);
		String url = body.remove("r_order_url");
		PTNetworkUtil.post(url, body, listener);
	}

	/**
	 * The server's answer, or null unless it has status 1 and an orderId.
	 */
	public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// optInt gives 0 for a missing status and optString gives "" for a missing orderId, so
			// either absence yields null; e.g. {"status":1,"orderId":"A1"} gives A1, while
			// {"status":"1"} without orderId gives null.
			if (json.optInt("status") != 1 || TextUtils.isEmpty(json.optString("orderId"))) {
				return null;
			}
			GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
			info.orderId = json.optString("orderId");
			return info;
		} catch (Exception e) {
			// A null or malformed response text ends here and gives null.
			return null;
		}
	}
}
