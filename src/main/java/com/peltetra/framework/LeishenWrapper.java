/*
 * Singleton holding the LSManager SDK session: initialization, login, the access-token exchange,
 * lifecycle forwarding and the SDK event listener. initSDK records the context and plugin data,
 * registers activity callbacks and starts SDK init with mSDKListener. That listener reports init,
 * login and logout to the static sLoginCallback, which initSDK sets and userLogin replaces, and it
 * routes pay results to IAPOnlineLeishen.mAdapter. A successful SDK login passes user id and token
 * into getAccessToken. Only the response to that request sets isLogined, plus the uid, prefix and
 * user type that later order requests read.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.listener.SDKListener;
import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

public class LeishenWrapper {
	private final static String LOG_TAG = "LeishenWrapper";
	private Context mContext = null;

	/**
	 * Taken from the coin_name entry of the map given to the initializing initSDK call; null if
	 * that entry is absent.
	 */
	private String coinName;
	// uid
	private String uid = "";
	// 渠道标记
	private String userIDPrefix = "";
	
	private final String SDK_VERSION = "1.0";
	/**
	 * Evaluates to "0_1.0".
	 */
	private final String PLUGIN_VERSION = "0" + "_" + SDK_VERSION;
	private String mClassName, mPluginName;
	private String mPluginId;
	private boolean mDebug = false;
	private boolean isLogined = false;
	private boolean isInited = false;

	/**
	 * Values sent by getAccessToken. onLogin sets r_pid and r_token, initSDK sets
	 * r_sdkserver_name, and the rest keep these starting values.
	 */
	private String r_sdkserver_name = "";
	private String r_token = "";
	private String r_refresh_token = "";
	private String r_pid = "";
	private String r_nickname = "";
	private String r_userType = "1";
	private String r_customData = "";
	private String r_login_time = "";
	private String r_sign = "";
	private String r_platform_sdk_data = "";
	private String r_ext1 = "";
	private String r_ext2 = "";
	private String r_ext3 = "";
	
	private String userType = "";
	private InterfaceUser mUserAdapter = null;
	private InterfaceIAP mIAPAdapter = null;
	
	
	/**
	 * Holder idiom: the instance is created when Holder is first loaded, and the JVM runs that
	 * class initialization once.
	 */
	public static LeishenWrapper getInstance() {
		return Holder.instance;
	}

	public LeishenWrapper() {
	}

	private static class Holder {
		private static LeishenWrapper instance = new LeishenWrapper();
	}
	
	public boolean initSDK(Context ctx,
			String className, Hashtable<String, String> curCPInfo,
			Object adapter,ILoginCallback loginCallback) {
		
		// This runs before the init check, so every call, even after init, stores its adapter as
		// the user or IAP adapter depending on its type.
		if(adapter instanceof InterfaceUser){
			mUserAdapter=(InterfaceUser) adapter;
		}else if(adapter instanceof InterfaceIAP) {
			mIAPAdapter=(InterfaceIAP) adapter;
		}
		
		// Only the first call initializes, or the first after a failed init; later calls return
		// true and keep that call's context, plugin data, coin name and listener.
		if (isInited == true) {
			return isInited;
		}
		// Set before the SDK reports onInit, so a call while init runs does not start it again; an
		// onInit failure clears it and tells the listener.
		isInited = true;
		this.mContext = ctx;
		this.mClassName = className;
		mPluginId = PluginWrapper.getSuportPluginId(mClassName);
		Log.d(LOG_TAG, "initSDK: "+mPluginId);
		mPluginName = PluginWrapper.getSuportPluginname(mClassName);
		Log.d(LOG_TAG, "initSDK: "+mPluginName);
		coinName = curCPInfo.get("coin_name");

		r_sdkserver_name = mPluginName;
		// Stored only by a call that gets past the init check.
		sLoginCallback=loginCallback;

		// Lifecycle forwarding is registered before SDK init is posted. Its handlers cast mContext
		// to Activity, so ctx must be an Activity.
		setActivityCallback(); 
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkInitInfo info = new SdkInitInfo();
				info.setmCtx(mContext);

				LSManager.getInstace().init(info, mSDKListener);
			}
		});
		return isInited;
	}

	/**
	 * 返回当前方法已经初始化了
	 */
	public boolean isInited() {
		return isInited;
	}

	/**
	 * 返回当前方法已经登录成功了
	 */
	public boolean isLogined() {
		return isLogined;
	}

	/**
	 * Shared by all listener events: whichever caller set it last receives the init, login and
	 * logout results.
	 */
	private static ILoginCallback sLoginCallback;

	SDKListener mSDKListener = new SDKListener() {

		@Override
		public void onInit(int code) {
			// Code 0 means init succeeded. Any other code clears isInited, so a later initSDK call
			// can start init again.
			if (code == 0) {
				isInited = true;
				LogD("\n初始化成功");
				sLoginCallback.onSuccessed(0, "init success");
			} else {
				isInited = false;
				LogD("\n初始化失败");
				sLoginCallback.onFailed(1, "init fail:" + code);
			}
		}

		@Override
		public void onLogin(Object result, int code) {
			Log.d(LOG_TAG, "onLogin: " + code);
			// On success the result is a CallbackInfo, and its user id and token go through
			// getAccessToken before the callback hears of the login. On failure the result text
			// goes to onFailed with code 5.
			if (code == 0) {
				CallbackInfo callbackInfo = (CallbackInfo) result;
				Log.d(LOG_TAG, "onLogin: \n" + callbackInfo.toString());
				r_pid = callbackInfo.user_id;
				r_token = callbackInfo.token;
				getAccessToken(sLoginCallback);
			}else{
				Log.d(LOG_TAG, "onLogin: \n" + result);
				sLoginCallback.onFailed(5, String.valueOf(result));
			}
		}

		@Override
		public void onExit(int code) {
			Log.d(LOG_TAG, "onExit: " + code);
			// Only exit code 0 tears down the SDK and ends this app's own process; other codes are
			// just logged.
			if (code == 0) {
				LSManager.getInstace().sdkDestroy();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

		@Override
		public void onPay(int code) {
			LogD("payInSDK success");
			// Reported to the static IAP adapter: code 0 becomes result 0, and any other code
			// becomes result 1.
			if (code == 0) {
				LogD("pay success:" + code);
				IAPWrapper.onPayResult(IAPOnlineLeishen.mAdapter, 0, "pay success");
			}else{
				LogD("pay failed:");
				IAPWrapper.onPayResult(IAPOnlineLeishen.mAdapter, 1, "pay failed");
			}
		}

		@Override
		public void onLogout(int code) {
			// Logout is passed on as a success call with code 15 and an empty message.
			sLoginCallback.onSuccessed(15, "");
		}
	};

	public void getAccessToken(final ILoginCallback listener) {
		Hashtable<String, String> getAccessTokenParams = UserWrapper.getAccessTokenInfo(
				r_sdkserver_name, r_token, r_refresh_token, r_pid,
				r_nickname, r_userType, r_customData, r_login_time, 
				r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		LogD("getAccessTokenParams:" + getAccessTokenParams.toString());
		UserWrapper.getAccessToken(mContext, getAccessTokenParams,
				new SdkHttpListener() {

					@Override
					public void onError() {
						// A request error or an unparsable response clears isLogined and reports
						// code 5. Only a parsed response sets isLogined and the user fields, then
						// reports code 2 with the info text.
						isLogined=false;
						listener.onFailed(5, "getAccessToken onError");
					}

					@Override
					public void onResponse(String str) {
						LogD("getAccessToken response:" + str);
						LoginCallbackDataInfo info = UserWrapper
								.handlerLoginDataFromServer(str);
						if (info != null) {
							isLogined = true;
							userIDPrefix = info.pid_prefix;
							userType = info.user_type;
							uid = info.pid;
							listener.onSuccessed(2, info.toString());
						} else {
							isLogined=false;
							listener.onFailed(5, "getAccessToken error");
						}
					}
				});
	}

	/**
	 * 用于获取用户渠道的id, 该方法一般如果有返回的数值, 则会打印当前参数. 一般用于断点或者查看当前用户是哪个渠道区分用户.上报的数据为该参数
	 */
	public String getUserIDPrefix() {
		LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
		return userIDPrefix;
	}

	/**
	 * 用于获取当前用户的ID
	 */
	public String getUserID() {
		return uid;
	}

	/**
	 * 用于获取带渠道前缀的当前用户ID
	 */
	public String getUserIDWithPrefix() {
		LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
		// Concatenates prefix then id: prefix "ab" and id "123" give "ab123". getUserIDPrefix runs
		// twice, so the prefix is logged twice.
		return getUserIDPrefix() + getUserID();
	}

	/**
	 * 用以获取当前用户是属于哪种类型登录的
	 */
	public String getLoginUserType() {
		LogD("getLoginUserType() invoked! return: " + userType);
		return userType;
	}

	/**
	 * 网络是否可用
	 */
	public boolean networkReachable(Context context) {
		 try {
		        ConnectivityManager cm = (ConnectivityManager) context
		                .getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo current = cm.getActiveNetworkInfo();
		        // No active network gives false, and so does any exception during the query, so
		        // callers treat errors as offline.
		        if (current == null) {
		            return false;
		        }
		        return (current.isAvailable());
		    } catch (Exception e) {
		        Log.e("getActiveNetworkInfo", e.getMessage());
		        e.printStackTrace();
		        return false;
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
			LogE(msg, e);
		}
	}

	/**
	 * 获取初始化参数中配置的货币名称
	 */
	public String getCoinName() {
		return coinName;
	}

	public String getPluginId() {
		return mPluginId;
	}

	public String getPluginName() {
		return mPluginName;
	}
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	protected void setActivityCallback() {
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onStart() {
				LSManager.getInstace().onStart((Activity)mContext);
			}

			@Override
			public void onResume() {
				LSManager.getInstace().onResume((Activity)mContext);
			}

			@Override
			public void onPause() {
				LSManager.getInstace().onPause((Activity)mContext);
			}

			@Override
			public void onStop() {
				LSManager.getInstace().onStop((Activity)mContext);
			}
			
			@Override
			public void onDestroy() {
				// Destroy and back-press both tear down the SDK; the empty handlers below ignore
				// their events.
				LSManager.getInstace().sdkDestroy();
			}

			@Override
			public void onNewIntent(Intent intent) {
				LSManager.getInstace().onNewIntent((Activity)mContext, intent);
			}

			@Override
			public void onBackPressed() {
				LSManager.getInstace().sdkDestroy();
			} 
			
			@Override
			public void onSaveInstanceState(Bundle outState) {
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onCreate(Bundle savedInstanceState) {
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				LSManager.getInstace().onActivityResult((Activity)mContext, requestCode, resultCode, data);

			}

			@Override
			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) {
				
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
			}
		});
	}
	
	public void userLogin(final ILoginCallback listener){
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// The callback is swapped inside the posted runnable, just before login starts, so
				// the SDK login results go to this listener.
				sLoginCallback=listener;
				LSManager.getInstace().login();
			}
		});
	}
}
