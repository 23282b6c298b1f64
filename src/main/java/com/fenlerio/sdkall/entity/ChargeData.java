/*
 * Holds one charge order's role, server, amount, payment and order fields, and converts them to
 * and from a JSONObject through the inherited put, getString and getInt helpers and the shared
 * json field. buildJson and parseJson use the same key names, so an object built on one side can
 * be read back on the other. googName and number are the exceptions: neither method writes or
 * reads them, and they appear only in toString.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值数据实体
 */
public class ChargeData extends JsonParseInterface implements Serializable {
	public String roleId;
	public String roleName;
	public String serverId;
	public String money;
	/**
	 * 支付方式
	 */
	public int paymentId;
	public String callBackInfo;
	public String syncGameUrl;
	public String googName;
	public String number;
	public String goodsType;
	public String productId;
	public String spCode;
	public String cmdUp;
	public String attr;
	public String cpOrderId;

	public int isfmm;
	
	@Override
	public JSONObject buildJson() {
		try {
			// json is replaced by a fresh object on each call, so values from an earlier build or
			// parse do not carry over. If any put throws JSONException, the trace is printed and
			// the method returns null rather than a partial object.
			json = new JSONObject();
			put("roleId", roleId);
			put("roleName", roleName);
			put("serverId", serverId);
			put("money", money);
			put("paymentId", paymentId);
			put("callBackInfo", callBackInfo);
			put("syncGameUrl", syncGameUrl);
			put("goodsType", goodsType);
			put("productId", productId);
			put("isfmm", isfmm);
			put("spCode", spCode);
			put("cmdUp", cmdUp);
			put("attr", attr);
			put("cpOrderId", cpOrderId);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		// A null argument leaves every field and json unchanged. Otherwise the input is kept as
		// json first, so that the getString and getInt calls below read from it. paymentId and
		// isfmm pass 0 as their fallback.
		if(jsonObj != null){
			this.json = jsonObj;
			roleId = getString("roleId");
			roleName = getString("roleName");
			serverId = getString("serverId");
			money = getString("money");
			paymentId = getInt("paymentId", 0);
			callBackInfo = getString("callBackInfo");
			syncGameUrl = getString("syncGameUrl");
			goodsType = getString("goodsType");
			productId = getString("productId");
			isfmm = getInt("isfmm", 0);
			spCode = getString("spCode");
			cmdUp = getString("cmdUp");
			attr = getString("attr");
			cpOrderId = getString("cpOrderId");
		}
	}

	@Override
	public String getShortName() {
		return "g";
	}

	@Override
	public String toString() {
		return "ChargeData [roleId=" + roleId + ", roleName=" + roleName
				+ ", serverId=" + serverId + ", money=" + money + ", paymentId="
				+ paymentId + ", callBackInfo=" + callBackInfo
				+ ", syncGameUrl=" + syncGameUrl + ", googName=" + googName
				+ ", number=" + number + ", serverType=" + goodsType + ", productId="
				+ productId + ", isfmm=" + isfmm + ", spCode=" + spCode 
				+ ", cmdUp=" + cmdUp + ", cpOrderId=" + cpOrderId + "]";
	}

}
