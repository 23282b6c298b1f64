/*
 * Bridges a web game running in a WebView to the native SDK, so page scripts can request login,
 * payment, sharing, push, analytics, cache control, device data and WebSocket connections. Most
 * calls forward to the RSDKPlatform singleton, and results come back asynchronously as javascript:
 * URLs that invoke functions on the page's RSDKClient object. Because JavascriptInterface methods
 * run off the UI thread, each result is posted to the WebView before loadUrl. String payloads pass
 * through escapeJsString so they fit inside single-quoted JavaScript literals. Login state and
 * area settings are shared through static members of MainActivity.
 */
package rsdk.webgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.CacheWebView;

import rsdk.webgame.util.DeviceHelper;
import rsdk.webgame.websocket.RWebSocket;
import rsdk.webgame.websocket.RWebSocketCallback;

public class RSDKPlatformAppInterface {

	/**
	 * Log tag for messages from this bridge; networkReachable logs under a different tag.
	 */
	private static final String TAG = "WebAPI";

	/**
	 * Several methods cast this to MainActivity, so it must be that activity.
	 */
	private Context mContext;
	/**
	 * The cache methods cast this to CacheWebView, so those calls need the WebView to be that
	 * subclass.
	 */
	private WebView mWebView;
	/**
	 * WebSocket instances keyed by the name the page gives in createWebSocket; connect, send and
	 * disconnect look sockets up here by that same name.
	 */
	private Map<String,RWebSocket> mRWebSocketContainner;


	/**
	 * Starts with an empty socket registry.
	 */
	RSDKPlatformAppInterface(Context c, WebView webview) {
		mContext = c;
		mWebView = webview;
		mRWebSocketContainner = new HashMap<String, RWebSocket>();
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return sb.toString();
	}

	/**
	 * subAppId comes from optString and so is never null; a missing key gives "" and falls through
	 * to the area default. If both are empty, info keeps whatever sub app id it already had.
	 */
	private void dealAnalyticSubAppId(String subAppId, AnalyticsInfo info) {
		//优先使用传入的subAppId，为空时使用区域通用subAppId
		if (!subAppId.isEmpty()) {
			info.setSubAppId(subAppId);
		} else if (!TextUtils.isEmpty(MainActivity.getAreaCommonSupAppId())) {
			info.setSubAppId(MainActivity.getAreaCommonSupAppId());
		}
	}

    //判断网络状态
	private boolean networkReachable(Context context) {
        // No active network counts as unreachable, and any exception from the system service also
        // returns false instead of reaching the page.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            return info.isAvailable();
        } catch (Exception e) {
            Log.e("RSDKH5Game",e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Fire-and-forget call into a plugin function; no result is sent back to the page.
	 */
	@JavascriptInterface
	public void callFunction(String productId,String functionName,String param) {

		RSDKPlatform.getInstance().callFunction(productId, functionName, param);
	}

	/**
	 * The SDK reports its result through a listener, which may run on any thread, so delivery is
	 * posted to the WebView and calls the page function named functionName plus "Callback".
	 */
	@JavascriptInterface
	public void callCustomFunctionWithCallback(String productId, final String functionName,String param) {
		RSDKPlatform.getInstance().callStringFunction(productId, functionName, param, new RSDKCustomFunctionListener() {

			@Override
			public void onCallBack(final String result) {
				mWebView.post(new Runnable() {
					
					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient." + functionName + "Callback('" + escapeJsString(result) + "')");
					}
				});
			}
		});
	}

	/**
	 * Gets the result synchronously and returns it to the caller, and also posts the same value to
	 * RSDKClient.<functionName>Callback, so the page receives it twice.
	 */
	@JavascriptInterface
	public String callStringFunction(String productId, final String functionName, String param) {
		final String result = RSDKPlatform.getInstance().callStringFunction(productId, functionName, param);
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl("javascript:RSDKClient." + functionName + "Callback('" + escapeJsString(result) + "')");
			}
		});
		return result;
	}


	/**
	 * Always returns "0"; no device identifier is read.
	 */
	@JavascriptInterface
	public String getDeviceId() {
		return "0";
	}

	/**
	 * Returns the package versionCode as text, or "1" if the package lookup fails. The callback is
	 * guarded with && so the page raises no error when getVersionCallback is not defined.
	 */
	@JavascriptInterface
	public String getVersion() {
		String version = "1";
		try {
			PackageManager manager = mContext.getPackageManager();
			// 获取包信息
			PackageInfo info = manager.getPackageInfo(
					mContext.getPackageName(), 0);
			version = "" + info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			version = "1";
		}
		final String versionTemp = version;
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl("javascript:RSDKClient.getVersionCallback && RSDKClient.getVersionCallback('" + versionTemp
						+ "')");
			}
		});

		return version;
	}

	/**
	 * Does the same work as getVersion, but posts to getVersionCodeCallback.
	 */
	@JavascriptInterface
	public String getVersionCode() {
		String version = "1";
		try {
			PackageManager manager = mContext.getPackageManager();
			// 获取包信息
			PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
			version = "" + info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			version = "1";
		}

		final String versionTemp = version;
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl("javascript:RSDKClient.getVersionCodeCallback && RSDKClient.getVersionCodeCallback('" + versionTemp
						+ "')");
			}
		});
		return version;
	}

	/**
	 * Hands exit handling to the hosting MainActivity.
	 */
	@JavascriptInterface
	public void goExit() {
		((MainActivity) mContext).goExit();
	}
	
	/**
	 * Sets MainActivity.isLogin to false right after asking the SDK to switch accounts, without
	 * waiting for the switch result; the account-switch callbacks belong to the listener
	 * registered in login.
	 */
	@JavascriptInterface
	public void logout() {
		RSDKPlatform.getInstance().accountSwitch();
		MainActivity.isLogin = false;
	}

	/**
	 * Always returns true.
	 */
	@JavascriptInterface
	public Boolean isEscapeJavaScript() {
		return true;
	}

	
	/**
	 * Reads title, desc, link and imageurl from the JSON; missing keys become empty strings. The
	 * SDK share call runs on the main thread, and success or failure is reported to shareCallback
	 * with an RSDKCode constant. If the JSON is malformed, only a stack trace is printed and the
	 * page gets no callback.
	 */
	@JavascriptInterface
	public void share(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String title = object.optString("title");
			String desc = object.optString("desc");
			String link = object.optString("link");
			String imageurl = object.optString("imageurl");

			final ShareInfo info = new ShareInfo();
			info.setCaption(title);
			info.setDescription(desc);
			info.setLink(link);
			info.setPictureUrl(imageurl);

			PluginWrapper.runOnMainThread(new Runnable() {
				
				@Override
				public void run() {

					RSDKPlatform.getInstance().share(info, new ShareListener() {
						
						@Override
						public void onShareSuccess(final String msg) {
							mWebView.post(new Runnable() {

								@Override
								public void run() {
									mWebView.loadUrl("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_SUCCESS,'" + escapeJsString(msg) + "')");								
								}
							});
						}
						
						@Override
						public void onShareFail(final String msg) {
							mWebView.post(new Runnable() {

								@Override
								public void run() {
									mWebView.loadUrl("javascript:RSDKClient.shareCallback(RSDKCode.RET_SHARE_FAIL,'" + escapeJsString(msg) + "')");								
								}
							});
						}
					});
				}
			});

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "1" when an active network is available, otherwise "0".
	 */
	@JavascriptInterface
    public String getNetworkStatus() {
        if (networkReachable(mContext)) {
            return "1";
        }
        return "0";
    }

	/**
	 * Passes the alias to the SDK unchanged.
	 */
	@JavascriptInterface
	public void setPushAlias(String alias) {
		RSDKPlatform.getInstance().setAlias(alias);
	}
	/**
	 * Expects a JSON array of strings. On a parse error, whatever tags were collected before the
	 * failure (possibly none) are still sent to setTags.
	 */
	@JavascriptInterface
	public void setPushTags(String tagsJson) {
		ArrayList<String> tags = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(tagsJson);
			for (int i = 0;i<array.length();i++) {
				tags.add(array.getString(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RSDKPlatform.getInstance().setTags(tags);

	}
	/**
	 * Success and failure both call startPushCallback with only the message, so the page can tell
	 * them apart only by its content.
	 */
	@JavascriptInterface
	public void startPush() {
		RSDKPlatform.getInstance().startPush(new PushListener() {
			@Override
			public void onPushInitSuccess(final String s) {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient.startPushCallback('" + escapeJsString(s)
								+ "')");
					}
				});

			}

			@Override
			public void onPushInitFail(final String s) {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient.startPushCallback('" + escapeJsString(s)
								+ "')");
					}
				});

			}
		});
	}

	//start:相册相机调用接口
	@JavascriptInterface
	public void openARCamera() {
	}

	@JavascriptInterface
	public void closeARCamera() {
	}

	@JavascriptInterface
	public void takePhoto(String json) {
	}

	@JavascriptInterface
	public void switchCamera() {
	}

	/**
	 * Answers only through isSupportARCameraCallback: '0' below Android 5.0 (API 21, LOLLIPOP),
	 * '1' otherwise. The method itself returns nothing.
	 */
	@JavascriptInterface
	public void isSupportARCamera() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Log.d(TAG, "Android version " + Build.VERSION.SDK_INT + " nonsupport camera");
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:RSDKClient.isSupportARCameraCallback('0')");
				}
			});
		} else {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:RSDKClient.isSupportARCameraCallback('1')");
				}
			});
		}
	}
	//end:相册相机调用接口

	//读取通用subAppId和游戏语言，按所选区域重新加载webview
	@JavascriptInterface
	public void reciveCommonSubAppId(String args) {
		// Expects JSON with commonSubAppId and gameLanguage; missing keys become empty strings
		// before they are handed to MainActivity to reload the WebView.
		Log.d(TAG,args.toString());
		try {
			JSONObject object = new JSONObject(args);
			String commonSubAppid = object.optString("commonSubAppId");
			String gameLang = object.optString("gameLanguage");
			((MainActivity) mContext).reLoadWebviewByGameChangeArea(commonSubAppid,gameLang);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All outcomes, including account switch results and custom codes, go to the single
	 * loginCallback, each with its own RSDKCode value. The anti-addiction and switch-cancel
	 * callbacks produce nothing for the page.
	 */
	@JavascriptInterface
	public void login(String areaStr) {
		// 开启跨区开关时，先把通用subAppId传给插件
		if (MainActivity.CROSS_ZONE_SWITCH) {
			MainActivity.sendCommonSubAppIdToPlugin();
		}
		RSDKPlatform.getInstance().login(areaStr, new LoginListener() {

			@Override
			public void onLoginSuccess(UserInfo info) {
				
				// The flag is set before the member JSON is built, so it is true even if
				// serialization fails partway.
				MainActivity.isLogin = true;
				
				// If a put throws, the fields added so far are still sent to the page.
				final JSONObject memberInfo = new JSONObject();
				try {
					memberInfo.put("userId", info.getUserId());
					memberInfo.put("userType", info.getUserType());
					memberInfo.put("fbUserId", info.getFbUserId());
					memberInfo.put("prefix", info.getPrefix());
					memberInfo.put("custom_data", info.getCustomData());
					memberInfo.put("token", info.getToken());
					
					//返回码生成
					memberInfo.put("rsdk_sign", info.getRsdkSign());
					memberInfo.put("rsdk_login_time", info.getRsdkLoginTime());	
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mWebView.post(new Runnable() {

					@Override
					public void run() {
						// The whole member JSON is escaped, so the page gets it as a string to
						// parse, not as an object literal.
						mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,'" + escapeJsString(memberInfo.toString())
								+ "')");
					}
				});
			}

			@Override
			public void onCustomFunctionCallbak(final String code, final String msg) {
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						// code is inserted as a raw JavaScript expression, not a string; only msg
						// is escaped.
						mWebView.loadUrl("javascript:RSDKClient.loginCallback(" + code + ",'" + escapeJsString(msg) + "')");
					}
				});
			}

			@Override
			public void onLoginFail(final String msg) {
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_FAIL,'" + escapeJsString(msg)
								+ "')");
					}
				});
			}

			@Override
			public void onLoginCancel(final String msg) {
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_CANCEL,'" + escapeJsString(msg)
								+ "')");
					}
				});
			}

			@Override
			public void onAccountSwitchSuccess(final String msg) {
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,'" + escapeJsString(msg)
								+ "')");
					}
				});

			}

			@Override
			public void onAccountSwitchFail(final String s) {
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_FAIL,'" + escapeJsString(s) + "')");
					}
				});
			}

			@Override
			public void onAccountSwitchCancel(String s) {

			}

			@Override
			public void onAntiAddictionQueryAdult(String s) {

			}

			@Override
			public void onAntiAddictionQueryNoAdult(String s) {

			}

			@Override
			public void onAntiAddictionQueryNoCertification(String s) {

			}

		});

	}

	/**
	 * Maps page JSON keys onto ProductInfo; note the renames serverId to zoneId, gameUserId to
	 * gameUserId and gameUserName to roleUserName. Missing keys become empty strings, and
	 * malformed JSON only prints a stack trace, with no payCallback.
	 */
	@JavascriptInterface
	public void pay(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String price = object.optString("price");
			String productId = object.optString("productId");
			String productName = object.optString("productName");
			String coinNum = object.optString("coinNum");
			String productCount = object.optString("productCount");
			String productType = object.optString("productType");
			String serverId = object.optString("serverId");
			String roleId = object.optString("gameUserId");
			String roleName = object.optString("gameUserName");
			String roleLevel = object.optString("roleLevel");
			String roleVipLevel = object.optString("roleVipLevel");
			String currency = object.optString("currency");
			String privateData = object.optString("privateData");
			String other = object.optString("other");

			ProductInfo info = new ProductInfo();
			info.setPrice(price);
			info.setProductId(productId);
			info.setProductName(productName);
			info.setCoinNum(coinNum);
			info.setProductCount(productCount);
			info.setProductType(productType);
			info.setZoneId(serverId);
			info.setGameUserId(roleId);
			info.setRoleUserName(roleName);
			info.setRoleLevel(roleLevel);
			info.setRoleVipLevel(roleVipLevel);
			info.setCurrency(currency);
			info.setPrivateData(privateData);
			info.setOther(other);
			// The listener reports success, failure and cancel through payCallback, each with its
			// own RSDKCode value.
			RSDKPlatform.getInstance().pay(info, new PayListener() {
				
				@Override
				public void onPaySuccess(final String msg) {
					mWebView.post(new Runnable() {

						@Override
						public void run() {
							mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_SUCCESS,'" + escapeJsString(msg) + "')");
						}
					});
				}
				
				@Override
				public void onPayFail(final String msg) {
					mWebView.post(new Runnable() {

						@Override
						public void run() {
							mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_FAIL,'" + escapeJsString(msg) + "')");
						}
					});
				}
				
				@Override
				public void onPayCancel(final String msg) {
					mWebView.post(new Runnable() {

						@Override
						public void run() {
							mWebView.loadUrl("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_CANCEL,'" + escapeJsString(msg) + "')");
						}
					});
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * eventCode picks the analytics call: -1 login, -2 tutorial step, -3 register, -4 pay, -5
	 * update, -7 tutorial, -8 custom. Any other code, including -6, is parsed and then ignored.
	 * Each branch copies only the fields that call uses from the shared set of parsed values.
	 */
	@JavascriptInterface
	public void logEvent(String eventCode, String eventInfo) {
		System.out.println("调用壳子统计方法---->eventCode:" + eventCode + " and eventInfo:" + eventInfo);
		try {
			JSONObject object = new JSONObject(eventInfo);
			String gameUserId = object.optString("gameUserId");
			String gameUserName = object.optString("gameUserName");
			String roleLevel = object.optString("roleLevel");
			String roleVipLevel = object.optString("roleVipLevel");
			String serverId = object.optString("serverId");
			String serverName = object.optString("serverName");
			String registerTime = object.optString("registerTime");
			String step = object.optString("step");
			String orderId = object.optString("orderId");
			String price = object.optString("price");
			String productCount = object.optString("productCount");
			String coinNum = object.optString("coinNum");
			String productType = object.optString("productType");
			String currency = object.optString("currency");
			String customEventName = object.optString("customEventName");
			String other = object.optString("other");

			// Per-event sub app id; dealAnalyticSubAppId falls back to the area-wide id when this
			// is empty.
			String subAppId = object.optString("sub_app_id");

			if ("-1".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setGameUserID(gameUserId);
				info.setGameUserName(gameUserName);
				info.setRoleLevel(roleLevel);
				info.setRoleVipLevel(roleVipLevel);
				info.setZoneID(serverId);
				info.setZoneName(serverName);
				info.setRegistTimestamp(registerTime);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().loginAnalytics(info);
				//登录统计后，若插件600008存在则调用其startHome
				for (String id: RSDKUser.getInstance().getPluginId()) {
					if ("600008".equals(id)) {
						RSDKUser.getInstance().callFunction("600008", "startHome");
						break;
					}
				}
			} else if ("-2".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setGameUserID(gameUserId);
				info.setZoneID(serverId);
				info.setStep(step);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().tutorialStepAnalytics(info);
			} else if ("-3".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setGameUserID(gameUserId);
				info.setGameUserName(gameUserName);
				info.setRoleLevel(roleLevel);
				info.setRoleVipLevel(roleVipLevel);
				info.setZoneID(serverId);
				info.setZoneName(serverName);
				info.setRegistTimestamp(registerTime);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().registAnalytics(info);
			} else if ("-4".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setGameUserID(gameUserId);
				info.setGameUserName(gameUserName);
				info.setRoleLevel(roleLevel);
				info.setRoleVipLevel(roleVipLevel);
				info.setZoneID(serverId);
				info.setZoneName(serverName);
				info.setOrderID(orderId);
				// A pay event without an orderId gets the current time in milliseconds as its
				// order id, so the id is never left empty.
				if (TextUtils.isEmpty(orderId)) {
					info.setOrderID(String.valueOf(System.currentTimeMillis()));
				}
				info.setPrice(price);
				info.setProductCount(productCount);
				info.setCoinNum(coinNum);
				info.setProductType(productType);
				info.setCurrency(currency);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().payAnalytics(info);
			} else if ("-5".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setGameUserID(gameUserId);
				info.setGameUserName(gameUserName);
				info.setRoleLevel(roleLevel);
				info.setRoleVipLevel(roleVipLevel);
				info.setZoneID(serverId);
				info.setZoneName(serverName);
				info.setRegistTimestamp(registerTime);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().updateAnalytics(info);
			} else if ("-7".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setGameUserID(gameUserId);
				info.setZoneID(serverId);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().tutorialAnalytics(info);
			} else if ("-8".equals(eventCode)) {
				AnalyticsInfo info = new AnalyticsInfo();
				info.setCustomEventName(customEventName);
				info.setOther(other);
				dealAnalyticSubAppId(subAppId, info);
				RSDKPlatform.getInstance().customAnalytics(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing unless MainActivity.USE_CACHE is exactly "true". "1" turns caching off and any
	 * other value turns it on. The value is then saved synchronously with commit under the
	 * "setting" preferences.
	 */
	@JavascriptInterface
    public void setDisableCache(final String val) {
		if(!"true".equals(MainActivity.USE_CACHE)){
			return;
		}
        if ("1".equals(val)) {
            ((CacheWebView) mWebView).setEnableCache(false);
        } else {
            ((CacheWebView) mWebView).setEnableCache(true);
        }
        mContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putString("setDisableCache", val)
                .commit();
    }
	
	/**
	 * Returns the stored setDisableCache value, or "0" if none was saved. It reads preferences
	 * even when caching is turned off.
	 */
	@JavascriptInterface
    public String getDisableCache() {
        return mContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("setDisableCache", "0");
    }
	
	
	/**
	 * Saved without checking USE_CACHE; this class never reads the value back except through
	 * getEnableCacheForver.
	 */
	@JavascriptInterface
    public void setEnableCacheForver(final String val) {
        mContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putString("setEnableCacheForver", val)
                .commit();
    }
	
	/**
	 * Returns "0" when nothing has been stored.
	 */
	@JavascriptInterface
    public String getEnableCacheForver() {
        return mContext.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("setEnableCacheForver", "0");
    }
	
	/**
	 * Runs on the UI thread through post. The cache is always cleared, and the page reloads only
	 * when val is "1".
	 */
	@JavascriptInterface
    public void clearCache(final String val) {
		if(!"true".equals(MainActivity.USE_CACHE)){
			return;
		}
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ((CacheWebView) mWebView).clearCache();
                if ("1".equals(val)) {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * Skipped when caching is off; an IOException from the cache library is printed and not
     * reported to the page.
     */
    @JavascriptInterface
    public void deleteCacheByUrl(String url) {
		if(!"true".equals(MainActivity.USE_CACHE)){
			return;
		}
        try {
            ((CacheWebView) mWebView).deleteCacheByUrl(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SDK_INT level as a decimal string, for example "28".
     */
    @JavascriptInterface
    public String getAndroidAPILevel() {
        return Build.VERSION.SDK_INT + "";
    }

	/**
	 * Collects operator, network, model, brand, OS and app version data through DeviceHelper into
	 * one JSON object and sends it to getDeviceInfoCallback. versionCode is stored as a number and
	 * the rest as strings. Returns with no callback if there is no context.
	 */
	@JavascriptInterface
	public void getDeviceInfo() {
		if (mContext == null) {
			return;
		}
		final JSONObject deviceInfo = new JSONObject();
		try {
			String operatorName = DeviceHelper.getOperatorName(mContext);
			String networkState = DeviceHelper.getNetworkState(mContext);
			String systemModel = DeviceHelper.getSystemModel();
			String deviceBrand = DeviceHelper.getDeviceBrand();
			String systemVersion = DeviceHelper.getSystemVersion();
			String packageName = DeviceHelper.getPackageName(mContext);
			String versionName = DeviceHelper.getVersionName(mContext);
			int versionCode = DeviceHelper.getVersionCode(mContext);

			deviceInfo.put("operatorName", operatorName);
			deviceInfo.put("networkState", networkState);
			deviceInfo.put("systemModel", systemModel);
			deviceInfo.put("deviceBrand", deviceBrand);
			deviceInfo.put("systemVersion", systemVersion);
			deviceInfo.put("packageName", packageName);
			deviceInfo.put("versionName", versionName);
			deviceInfo.put("versionCode", versionCode);

			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:RSDKClient.getDeviceInfoCallback('" + deviceInfo.toString() + "')");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * websocketName is also the name of the page object whose webSocketCallback receives events,
	 * so it must be a valid JavaScript global. Creating a socket under an existing name replaces
	 * the map entry, and the earlier socket is not disconnected here.
	 */
	@JavascriptInterface
	public void createWebSocket(final String websocketName) {
		RWebSocket rWebSocket = new RWebSocket(mContext, new RWebSocketCallback() {
			@Override
			public void onCallback(String type, final String msg) {
				final String jsMsg = escapeJsString(msg);
				// Event types: 1 connected, -1 connect failed, -2 disconnected, -3 timeout, 2
				// message received, -99 error. Unknown types are ignored. The -99 case uses double
				// quotes, which works because the escaped message contains no raw quotes.
				switch (type) {
					case "1":
						mWebView.loadUrl("javascript:" + websocketName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_SUCCEED,'" + jsMsg + "')");
						break;
					case "-1":
						mWebView.loadUrl("javascript:" + websocketName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_FAIL,'" + jsMsg + "')");
						break;
					case "-2":
						mWebView.loadUrl("javascript:" + websocketName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_DIS,'" + jsMsg + "')");
						break;
					case "-3":
						mWebView.loadUrl("javascript:" + websocketName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_TIMEOUT,'" + jsMsg + "')");
						break;
					case "2":
						mWebView.loadUrl("javascript:" + websocketName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_RECEIVE_MSG_SUCCEED,'" + jsMsg + "')");
						break;
					case "-99":
						mWebView.loadUrl("javascript:" + websocketName + ".webSocketCallback(RSDKCode.RET_WEBSOCKET_ERROR,\"" + jsMsg + "\")");
						break;
				}
			}
		});

		// The socket becomes reachable by name for connect, send and disconnect only after this
		// put.
		mRWebSocketContainner.put(websocketName,rWebSocket);

	}

	/**
	 * Needs a prior createWebSocket with the same name; otherwise get returns null and the call
	 * throws NullPointerException.
	 */
	@JavascriptInterface
	public void connectWebSocket(String websocketName,String webSocketUrl) {
		mRWebSocketContainner.get(websocketName).connect(webSocketUrl);
	}

	/**
	 * Same name rule as connectWebSocket; the message is passed on unchanged.
	 */
	@JavascriptInterface
	public void sendWebSocketMessage(String websocketName, String msg) {
		mRWebSocketContainner.get(websocketName).sendMessage(msg);
	}

	/**
	 * Disconnects but leaves the entry in the map, so the same name can be connected again.
	 */
	@JavascriptInterface
	public void disconnectWebSocket(String websocketName) {
		mRWebSocketContainner.get(websocketName).disconnect();
	}
	
	/**
	 * Returns the SDK's sub app id directly and also posts it to getSubAppIdCallback; this value
	 * is not escaped.
	 */
	@JavascriptInterface
	public String getSubAppId() {
		final String subAppId = RSDKPlatform.getInstance().getSubAppId();
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:RSDKClient.getSubAppIdCallback('" + subAppId + "')");
			}
		});
		return subAppId;
	}
}
