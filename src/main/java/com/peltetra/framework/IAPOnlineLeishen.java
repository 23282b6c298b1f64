/*
 * Drives a purchase through three stages: make sure the SDK is initialized and the player is
 * logged in, fetch an order id through the r_order_url request, then hand a pay request to the
 * LSManager SDK. payForProduct checks state inside a runnable posted through
 * PluginWrapper.runOnMainThread, and logs in through LeishenWrapper first when needed.
 * getPayOrderId normalizes price and count, writes them back into the caller's map and requests an
 * order. payInSDK then rereads that map and the stored mOrderId to build the pay call. Local
 * outcomes are reported through payResult, and the SDK's own pay result arrives through
 * LeishenWrapper's listener using the static mAdapter.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class IAPOnlineLeishen implements InterfaceIAP {

	/**
	 * Set from the order response, then read by payInSDK and getOrderId; it stays null until an
	 * order request succeeds.
	 */
	private String mOrderId;
	private Context mContext = null;
	private static final String LOG_TAG = "IAPOnlineLeishen";
	/**
	 * Public and static so LeishenWrapper's SDK listener can report pay results to the last
	 * constructed adapter.
	 */
	public static InterfaceIAP mAdapter = null;

	public IAPOnlineLeishen(Context context) {
		mContext = context;
		mAdapter = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return LeishenWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return LeishenWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return LeishenWrapper.getInstance().getSDKVersion();
	}

	/**
	 * 用于cp 透传信息代码配置
	 */
	private void configDeveloperInfo(
			final Hashtable<String, String> curDeveloperInfo) {
		LogD("configDeveloperInfo(" + curDeveloperInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The init outcome is reported as a pay result: 5 on success and 6 on failure.
				// initSDK keeps this callback as the shared login callback until a later userLogin
				// replaces it.
				ILoginCallback loginCallback=new ILoginCallback() {
					
					@Override
					public void onSuccessed(int code, String msg) {
						payResult(5,msg);
					}
					
					@Override
					public void onFailed(int code, String msg) {
						payResult(6,msg);
					}
				};
				if(!LeishenWrapper.getInstance().initSDK(mContext,LOG_TAG,curDeveloperInfo,mAdapter,loginCallback)){
					payResult(6, "initSDK false");
				}
			}
		});
	}

	@Override
	public void payForProduct(final Hashtable<String, String> curCPInfo) {
		LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");

		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// The checks run in order and stop at the first failure. Not initialized gives 1
				// and no network gives 3. A missing login starts an SDK login, and only its
				// success moves on to the order request.
				if (!LeishenWrapper.getInstance().isInited()) {
					payResult(1, "init fail");
					return;
				}
				if (!LeishenWrapper.getInstance().networkReachable(mContext)) {
					payResult(3, "Network not available!");
					return;
				}
				if (!LeishenWrapper.getInstance().isLogined()) {
					LeishenWrapper.getInstance().userLogin(new ILoginCallback() {
						@Override
						public void onSuccessed(int code, String msg) {
							getPayOrderId(curCPInfo);
						}
						
						@Override
						public void onFailed(int code, String msg) {
							payResult(1, "login fail,msg:" + msg);
						}
					});
				}else{
					getPayOrderId(curCPInfo);
				}
			}
		});
	}
	
	private void getPayOrderId(final Hashtable<String, String> curCPInfo) {
		final String productId = curCPInfo.get("Product_Id");
		final String productName = curCPInfo.get("Product_Name");
		final String productPrice = curCPInfo.get("Product_Price");
		final String productCount = curCPInfo.get("Product_Count");
		final String roleId = curCPInfo.get("Role_Id");
		final String roleName = curCPInfo.get("Role_Name");
		final String serverId = curCPInfo.get("Server_Id");
		final String Product_Type = curCPInfo.get("Product_Type");
		final String Coin_Num = curCPInfo.get("Coin_Num");
		String EXT = curCPInfo.get("EXT");
		// Product type, coin count and EXT are optional. If any of the seven required keys is
		// missing, the method reports 4 and sends no request.
		if (productId == null || productName == null || productPrice == null
				|| productCount == null || roleId == null || roleName == null
				|| serverId == null) {
			LogD("something is null");
			payResult(4, "something is null");
			return;
		}
		if (EXT == null) {
			EXT = "";
		}
		// A count below 1 becomes 1 and a unit price below 0.01 becomes 0.01 before they are
		// multiplied. For example, price "6" with count "3" gives "18.00", and price "0" with
		// count "0" gives "0.01". Non-numeric text makes parseInt or parseFloat throw here.
		int tempCount = Integer.parseInt(productCount);
		if (tempCount < 1) {
			tempCount = 1;
		}
		float tempTotalPrice = Float.parseFloat(productPrice);
		if (tempTotalPrice < 0.01f) {
			tempTotalPrice = 0.01f;
		}
		tempTotalPrice = tempTotalPrice * tempCount;
		DecimalFormat format = new DecimalFormat("0.00");
		String tempPrice = format.format(tempTotalPrice);
		String tempProductCount = String.valueOf(tempCount);
		// The caller's map is overwritten with the total price and the clamped count. payInSDK
		// rereads the map, so it charges the total rather than the unit price.
		curCPInfo.put("Product_Price", tempPrice);
		curCPInfo.put("Product_Count", tempProductCount);
		curCPInfo.put("EXT", EXT);
		Hashtable<String, String> getPayOrderIdParam = IAPWrapper.formatPayRequestData(tempPrice, roleId, serverId, 
				LeishenWrapper.getInstance().getUserID(), productId, productName, 
				Coin_Num, Product_Type, tempProductCount, EXT);
		// The order URL is looked up from the SDK parameters for this plugin name and travels
		// inside the request map.
		String rOrderUrl = Wrapper.getSDKParm_r_order_url(LeishenWrapper.getInstance().getPluginName());
		getPayOrderIdParam.put("r_order_url", rOrderUrl);
		IAPWrapper.getPayOrderId(mContext, getPayOrderIdParam, new SdkHttpListener() {					
			@Override
			public void onResponse(String str) {
				LogD("getPayOrderId onResponse:" + str);
				GetOrderIdCallbackDataInfo info = IAPWrapper
						.handlerGetOrderIdDataFromServer(str);
				if (info != null) {
					// The id is stored before payInSDK runs because payInSDK reads it from this
					// field, and the pay state is reset before paying.
					mOrderId = info.orderId;
					RSDKIAP.getInstance().resetPayState();
					payInSDK(curCPInfo);
				} else {
					payResult(1, "status error");
				}
			}
			
			@Override
			public void onError() {
				RSDKIAP.getInstance().resetPayState();
				payResult(1, "getPayOrderId onError");
			}
		});
	}

	/**
	 * 在SDK 里面完成支付工作
	 * 
	 * @param curCPInfo
	 */
	private void payInSDK(final Hashtable<String, String> curCPInfo) {
		try {
			final String notifyUrl =Wrapper.getSDKParm_r_nofify_url(LeishenWrapper.getInstance().getPluginName());
			final String productId = curCPInfo.get("Product_Id");
			final String productName = curCPInfo.get("Product_Name");
			final String productCount = curCPInfo.get("Product_Count");
			final String roleName = curCPInfo.get("Role_Name");
			final String roleId = curCPInfo.get("Role_Id");
			final String serverId = curCPInfo.get("Server_Id");
			// Role_Level must be present and numeric; otherwise parseInt throws and the catch
			// reports 1.
			final int roleLevel = Integer.parseInt(curCPInfo.get("Role_Level"));
			final String gameGold = LeishenWrapper.getInstance().getCoinName();
			final String payPrice = curCPInfo.get("Product_Price");
			// The order id serves as both the pass-through string and the CP order id. Copying it
			// into finals fixes the value for this payment even if a later order changes mOrderId.
			final String ext = mOrderId;
			final String orderid = mOrderId;

			LogD("pay params:");

			// The catch covers only the map reads and parsing above; anything thrown inside the
			// posted runnable happens later, outside it.
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LSPayInfo info = new LSPayInfo();
					info.setCallBackStr(ext); // 透传字段
					info.setCpOrderId(orderid); // 商户订单ID
					info.setGameGold(gameGold); // 金币名称
					info.setMoreCharge(0); // 0:允许多次付费 1：一次性付费
					info.setNoticeUrl(notifyUrl); // CP提供的支付回调地址
					info.setProductName(productName); // 商品名称
					info.setRate(10); // 充值金币比例（如1元购买10个游戏币，则为10）
					info.setRoleId(roleId); // 用户游戏角色ID
					info.setRoleName(roleName); // 用户游戏角色名称
					info.setMoney(payPrice); // 支付金额，单位：元，保留小数点后两位

					LSManager.getInstace().pay(info);
					
				}
			});
		} catch (Exception e) {
			LogE("payInSDK error", e);
			payResult(1, "payInSDK error");
		}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * @param ret
	 *            The status of pay callback.
	 * @param msg
	 *            The message of pay callback.
	 */
	public void payResult(int ret, String msg) {
		// Every result code from this adapter reaches IAPWrapper.onPayResult here, together with
		// the shared static adapter.
		LogD("payResult( " + ret + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

}
