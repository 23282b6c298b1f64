/*
 * Holds a logged-in user's account data, converted to and from JSON under the short name
 * "session". It covers ids, account name and password, balance, login time and sign, profile and
 * binding details, payment flags and token. Both directions use the same keys, and the deprecated
 * userId is still exchanged. gmUid and productId are optional: buildJson writes them only when
 * non-null, and parseJson maps an absent productId back to null.
 */
package com.fenlerio.sdkall.entity;

import com.fenlerio.sdkall.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class Session extends JsonParseInterface {
	/**
	 * @deprecated 用户标识
	 */
	@Deprecated
    public String userId;
	/** 平台用户标识 */
	public String platformUserId;
	public String userAccount;
	public String password;
    public double money;
    public String loginTime;
    public String sign;

    public String newPassword; /*新密码 */
    public int accountType; /*账户类型 */
    public String nickName;/*昵称    */
    public String sex;
    public String birthday;
    public String bindMobile;
    public String bindEmail;
    public String qq;
    public int isAgentPubeit;

    public int isfastPay; /*是否支持快速支付 */
    public int noLoginPay; /*是否支持免登录支付 */
    public int isShowBind; /*是否提示绑定 */
    public String tokenId;
    public String gmUid;
    /**
     * A boxed Integer rather than int, so a missing product can be told apart from product 0 in
     * both directions.
     */
    public Integer productId;

	//定义TAG
	private static String CLASS_NAME = Session.class.getSimpleName();
	@Override
	public JSONObject buildJson() {
		try {
			// A fresh JSONObject is created on each call; the method returns null if a put throws
			// JSONException.
			json = new JSONObject();
			put("userId", userId);
			put("platformUserId", platformUserId);
			put("userAccount", userAccount);
			put("password", password);
			put("money", money);
			
			put("loginTime", loginTime);
			put("sign", sign);
			
			put("newPassword", newPassword);
			put("accountType", accountType);
			put("nickName", nickName);
			put("sex", sex);
			put("birthday", birthday);
			put("bindMobile", bindMobile);
			put("bindEmail", bindEmail);
			put("qq", qq);
			put("isAgentPubeit", isAgentPubeit);
			put("isfastPay", isfastPay);
			put("noLoginPay", noLoginPay);
			put("isShowBind", isShowBind);
			put("tokenId", tokenId);
			// For these two fields the key is left out instead of being written as null.
			if(gmUid!=null)
				put("gmUid", gmUid);
			if(productId!=null)
				put("productId", productId.intValue());
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void parseJson(JSONObject jsonObj) {
		if(jsonObj != null) {
			// json must be assigned before the reads below, because getString, getInt, getDouble
			// and the isNull check all read this field.
			this.json = jsonObj;
			userId = getString("userId");
			platformUserId = getString("platformUserId");
			userAccount = getString("userAccount");
			password = getString("password");
			// money passes 0.0 as its fallback, and accountType and the int flags below pass 0.
			money = getDouble("money", 0.0);
			
			loginTime = getString("loginTime");
			sign = getString("sign");
			
			newPassword = getString("newPassword");
			accountType = getInt("accountType", 0);
			nickName = getString("nickName");
			sex = getString("sex");
			birthday = getString("birthday");
			bindMobile = getString("bindMobile");
			bindEmail = getString("bindEmail");
			qq = getString("qq");
			isAgentPubeit = getInt("isAgentPubeit", 0);
			isfastPay = getInt("isfastPay", 0);
			noLoginPay = getInt("noLoginPay", 0);
			isShowBind = getInt("isShowBind", 0);
			tokenId = getString("tokenId");
			
			gmUid = getString("gmUid");
			// org.json isNull is true both for a missing key and for an explicit JSON null. So
			// {"productId":5} gives 5, while {} or {"productId":null} gives null.
			productId = json.isNull("productId") ? null : getInt("productId", 0);
		}
	}

	@Override
	public String getShortName() {
		return "session";
	}

	@Override
	public String toString() {
		return "Session [userId=" + userId + ", userAccount=" + userAccount
				+ ", password=" + password + ", money=" + money
				+ ", loginTime=" + loginTime + ", sign=" + sign
				+ ", newPassword=" + newPassword + ", accountType="
				+ accountType + ", nickName=" + nickName + ", sex=" + sex
				+ ", birthday=" + birthday + ", bindMobile=" + bindMobile
				+ ", bindEmail=" + bindEmail + ", qq=" + qq + ", isAgentPubeit="
				+ isAgentPubeit + ", isfastPay=" + isfastPay + ", noLoginPay="
				+ noLoginPay + ", isShowBind=" + isShowBind + ", tokenId="
				+ tokenId + ", platformUserId=" + platformUserId + ", productId="
				+ productId + "]";
	}
}
