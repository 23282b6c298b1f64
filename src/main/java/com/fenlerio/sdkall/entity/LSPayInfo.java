/*
 * Holds the payment parameters passed in by the game as plain fields with no checks. Setters store
 * whatever they get, null included. Amounts such as money and gameGold stay strings, so any
 * parsing is up to the reader. rate and moreCharge have setters but no getters, and inside this
 * class only toString reads them. toString prints every field, so logging it shows callBackStr,
 * role data and money together.
 */
package com.fenlerio.sdkall.entity;

/**
 * 游戏传入的支付参数
 */
public class LSPayInfo {

	private String callBackStr;
	private String cpOrderId;
	private String gameGold;
	private String productName;
	private String goodAccunt;
	private String noticeUrl;
	private String productId;
	/**
	 * rate and moreCharge are ints that stay 0 when never set, while the string fields default to
	 * null.
	 */
	private int rate;
	private int moreCharge;
	private String roleId;
	private String roleName;
	private String money;

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getGoodAccunt() {
		return goodAccunt;
	}

	public void setGoodAccunt(String goodAccunt) {
		this.goodAccunt = goodAccunt;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setMoreCharge(int moreCharge) {
		this.moreCharge = moreCharge;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "LSPayInfo [callBackStr=" + callBackStr + ", cpOrderId=" + cpOrderId + ", gameGold=" + gameGold
				+ ", productName=" + productName + ", goodAccunt=" + goodAccunt + ", noticeUrl=" + noticeUrl
				+ ", productId=" + productId + ", rate=" + rate + ", moreCharge=" + moreCharge + ", roleId="
				+ roleId + ", roleName=" + roleName + ", money=" + money + "]";
	}
}
