package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.dialog.SDKDialog;
import com.fenlerio.sdkall.dialog.SplashDialog;
import com.fenlerio.sdkall.download.net.DownloadProgressListener;
import com.fenlerio.sdkall.download.net.FileDownloader;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.ChargeData;
import com.fenlerio.sdkall.entity.ChargeResult;
import com.fenlerio.sdkall.entity.LSGameRoleInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.LSPlatform;
import com.fenlerio.sdkall.entity.PayResult;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.entity.Session;
import com.fenlerio.sdkall.http.network.NetworkImpl;
import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.listener.OnThirdSdkListener;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.response.InitResponse;
import com.fenlerio.sdkall.response.PayResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.response.SignInfoResponse;
import com.fenlerio.sdkall.utils.ApkDownloader;
import com.fenlerio.sdkall.utils.AssetsUtil;
import com.fenlerio.sdkall.utils.BeanUtils;
import com.fenlerio.sdkall.utils.BitmapCache;
import com.fenlerio.sdkall.utils.DimensionUtil;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.SDKLog;
import com.fenlerio.sdkall.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Abstract base that subclasses extend per platform; it also builds its own update, download and
 * restart UI.
 */
public abstract class AllMainRequest implements ISdkInterface {

	/**
	 * Shared context for dialogs, toasts and runOnUiThread; it is reassigned by setcurrentmCtx,
	 * handlerToolFloat, onResume and onPause, so it follows the most recently reported Activity.
	 */
	protected Context mCtx;
	/**
	 * Gateway for every server request made here; responses are handled in loadData by their what
	 * code (1 init, 3 sign info, 4 role report, 5 order id, 8 registration report).
	 */
	private IGetDataImpl iGetDataImpl;

	public static String mAppid;

	public static final String TAG = AllMainRequest.class.getSimpleName();

	/**
	 * The game's callback target, set only by init with a non-null listener and cleared by
	 * sdkDestroy; most paths dereference it without a null check, so init must come first.
	 */
	SDKListener mSDKListener;

	public static String douId = "";
	public static String roleTokenId = "";
	public static String loginRoleId = "";

	/** 是否处于更新中 */
	public static boolean updating = false;

	/** 是否处于横屏 */
	private boolean isLandScape;

	SdkInitInfo sdkInitInfo;

	/**
	 * Last role info the game reported; it is reused for automatic role-report retries and
	 * supplies the serverId of order requests.
	 */
	RoleInfos sdkgameinfo;

	/** platform相关参数设定 */
	LSPlatform mplatformInfo = new LSPlatform();

	/**
	 * Object returned to the game on login; onLoginSuccess replaces it with the platform's own
	 * object, and loadData code 3 then adds sign, timestamp and ids.
	 */
	CallbackInfo callbackInfo = new CallbackInfo();

	/**
	 * Session from the sign-info response (loadData code 3); it is also published through
	 * GetDataImpl.mSession when the code is 1.
	 */
	Session msession;

	private boolean isLogin;

	private boolean isInit;

	private SDKDialog mSdkDialog;

	/**
	 * Read from manifest meta-data game_splash. When true, the splash is shown first and target
	 * init waits for both the splash and the server response. When false, target init starts once
	 * the server response arrives, and the splash appears after target init succeeds.
	 */
	private boolean isshowsplashFrist = true;
	/**
	 * True only while a SplashDialog is on screen; dotargetSDKInit does nothing in splash-first
	 * mode while this is set.
	 */
	private boolean isshowingSplash;
	ChargeResult mChargeResult;

	public Args arg;
	LSPayInfo backPayInfo;
	/**
	 * Set when a splash is dismissed, so a repeated init in splash-first mode skips showing it
	 * again.
	 */
	private boolean isshowedSplash;

	/**
	 * After the splash closes, this tries to start target init in splash-first mode;
	 * dotargetSDKInit proceeds only if the server response has already arrived, otherwise it shows
	 * the loading dialog and loadData code 1 starts init later.
	 */
	DialogInterface.OnDismissListener spalshListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			SDKLog.d("spalshListener----------onDismiss");
			isshowingSplash = false;
			isshowedSplash = true;
			if (isshowsplashFrist) {
				dotargetSDKInit();
			}

		}

	};
	/**
	 * Set once loadData code 1 receives a success code; it is one of the two conditions
	 * splash-first mode waits for.
	 */
	private boolean isGetInitSuccess;
	/**
	 * FAILURE is used by both handler and UIHandler; PROCESSING is used only by UIHandler.
	 */
	private static final int FAILURE = -1;
	private static final int PROCESSING = 1;
	ApkDownloader httpDownloader;
	MyProgressDialog downloadProgressDialog;
	/**
	 * Attempt counter for role reports: it starts at 1, rises on each failed report and is reset
	 * to 1 on success. Trace: three failures give 2, 3, then 4, and the fourth value triggers the
	 * restart.
	 */
	private int roleTime = 1;

	/** 第三方平台的返回结果 */
	OnThirdSdkListener thirdSdkListener = new OnThirdSdkListener() {

		@Override
		public void onInitSucces() {
			SDKLog.d("Targetsdk init Success");
			if (!isshowsplashFrist) {
				showSplash();
			}
			isInit = true;
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onInit(0);
					System.out.println("---------------初始化成功----------------");
				}
			});
		}

		@Override
		public void onInitFail(String msg, final int statuCode) {
			SDKLog.d("Targetsdk init Fail");
			isInit = false;
			// Status 15 throws IllegalArgumentException on the calling thread, so the game's
			// onInit is not called for that code.
			if (statuCode == 15) {
				throw new IllegalArgumentException("失败状态码不符合");
			}
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onInit(statuCode);
					System.out.println("---------------初始化失败----------------");
				}
			});
		}

		@Override
		public void onLoginSuccess(CallbackInfo loginInfo) {
			SDKLog.d("login targetsdk success ");
			// These two checks report -23 for a null login object and -24 for an empty
			// platform_id, directly on the calling thread rather than through runOnUiThread.
			if (loginInfo == null) {
				mSDKListener.onLogin("logincall is null", -23);
			} else {
				if (loginInfo.platform_id == null || "".equals(loginInfo.platform_id)) {
					mSDKListener.onLogin("platformId is null", -24);
					return;
				}
				isLogin = true;
				mplatformInfo.appname = getApplicationName();
				mplatformInfo.platformUserId = loginInfo.user_id;
				mplatformInfo.platformUsername = loginInfo.platformUsername;// 平台的用户名
				callbackInfo.userId = loginInfo.user_id;
				// From here on, callbackInfo is the platform's object itself; the login callback
				// hands this same instance to the game.
				callbackInfo = loginInfo;
				// Publishes the filled platform info statically, so GetDataImpl sees the logged-in
				// user for later requests.
				GetDataImpl.curPlatformInfo = mplatformInfo;
				System.out.println("---------------登录成功----------------");
				mSDKListener.onLogin(callbackInfo, 0);
			}
		}

		@Override
		public void onLoginFail(final String msg, final int statuCode) {

			// As in onInitFail, status 15 throws instead of reaching the game's onLogin.
			if (statuCode == 15) {
				throw new IllegalArgumentException("失败状态码不符合");
			}
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onLogin(msg, statuCode);
					System.out.println("---------------登录失败----------------");
				}
			});

		}

		@Override
		public void onPaySuccess(String payOrderId) {
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onPay(0);
					System.out.println("---------------支付成功----------------");
				}
			});

			// The floating tool was hidden by pay and showPayview; both pay outcomes show it again
			// on the current Activity.
			handlerToolFloat((Activity) mCtx, true);
		}

		@Override
		public void onPayFail(String msg, final int statuCode) {
			SDKLog.d("pay fial by targetSDk: statusCode =" + statuCode);
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onPay(statuCode);
				}
			});

			handlerToolFloat((Activity) mCtx, true);
		}

		@Override
		public void onLogoutSuccess() {
			SDKLog.d("logout success--->");
			isLogin = false;
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Dropping the last charge result on the UI thread keeps it from outliving the
					// logged-in user.
					mChargeResult = null;
					mSDKListener.onLogout(0);
					System.out.println("---------------注销成功----------------");
				}
			});

		}

		@Override
		public void onLogoutFail(String msg, final int statuCode) {
			SDKLog.d("logout fail--->");
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onLogout(statuCode);
					System.out.println("---------------失败----------------");
				}
			});

		}

		@Override
		public void onSelfPlatformLoginSuccess(Session session, LSPlatform platformInfo) {
			// A login on the platform's own account system is handled as a logout, so the game
			// sees onLogout(0) and isLogin becomes false.
			getTargetsdkListener().onLogoutSuccess();

		}

		@Override
		public void onExitSuccess() {
			SDKLog.d("退出sdk成功");
			isLogin = false;
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onExit(0);
					System.out.println("---------------退出成功----------------");
				}
			});

		}

		@Override
		public void onExitFail(String msg, final int statuCode) {
			SDKLog.d("並未退出SDK-----");
			((Activity) (mCtx)).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSDKListener.onExit(statuCode);
					System.out.println("---------------退出失败----------------");
				}
			});

		}

	};
	/**
	 * Receives DownloadFileMessager messages from the ApkDownloader thread. The no-argument
	 * Handler binds to the Looper of the thread that builds this object, so the object must be
	 * built on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are skipped only if the receiving thread has been interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Code 0 carries the total size in arg1; it sets the dialog's max before any
				// progress arrives.
				case 0:
					downloadProgressDialog.setMax(msg.arg1);
					break;
				case 1:
					downloadProgressDialog.setProgress(msg.arg1);
					break;
				// Code 2 means the download finished; the APK the downloader saved is handed to
				// the installer.
				case 2:
					downloadProgressDialog.dismiss();
					openApkFile(httpDownloader.getDownloadedFile());
					break;
				// Failure messages carry their text in the bundle key "error", not in arg1.
				case FAILURE:
					String error = msg.getData().getString("error");
					Toast.makeText(mCtx, error, Toast.LENGTH_LONG).show();
					break;
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Reads the orientation once, creates the first loading dialog, records the subclass's SDK
	 * version with GetDataImpl and loads the splash mode from meta-data.
	 */
	public AllMainRequest(Context mCtx) {
		super();
		this.mCtx = mCtx;
		Log.e(TAG, "----------------------- AllMainRequest construtor -------------------------");
		iGetDataImpl = GetDataImpl.getIntance(mCtx);
		// 判断横竖屏
		isLandScape = mCtx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		mSdkDialog = new SDKDialog(mCtx);

		this.printSDKVersion(getSDKVersionName());
		GetDataImpl.getIntance(mCtx).setPlatFromVersion(getSDKVersionName());

		// Whatever Utils.getbooleanMeTaData returns for a missing key decides the splash mode,
		// which replaces the field default of true.
		isshowsplashFrist = Utils.getbooleanMeTaData(mCtx, "game_splash");
		LogUtil.log(" isshowsplashFrist --->>" + isshowsplashFrist);
	}

	private void printSDKVersion(String sdkVersionName) {
		LogUtil.log("--------->sdk_version_name=" + sdkVersionName);
	}

	/***************************************
	 * 框架相关生命周期
	 ******************************************************************************************************/
	public void sdkOncreate() {
	}

	/***************************************
	 * 初始化
	 **************************************/

	@Override
	public void init(final SdkInitInfo initInfo, final SDKListener sdkListener) {

		// Subclass hook that runs before any init logic, including on repeated init calls.
		this.sdkOncreate();
		LogUtil.log(" isInit --------->>" + isInit);
		// A repeated init after success skips the network check and the server round trip, and
		// keeps the earlier listener; the initInfo and sdkListener passed in are ignored.
		if (isInit) {
			doThridInit(thirdSdkListener);
		} else {

			Log.e(TAG, "----------------------- AllMainRequest init -------------------------");
			// A null listener stops init with only a log line, so no callback is possible.
			if (sdkListener == null) {
				LogUtil.log("OnSDKListener is null");
			} else {

				this.sdkInitInfo = initInfo;
				this.mSDKListener = sdkListener;
				if (!NetworkImpl.isNetworkConnected(mCtx)) {
					Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_LONG).show();
					// -11 is the code for "no network"; getPlatfromInfo and loadData code 1 report
					// the same code.
					sdkListener.onInit(-11);
				} else {
					LogUtil.log("isshowsplashFrist===>>" + isshowsplashFrist);
					// Both modes request platform info; splash-first mode also shows the splash in
					// parallel, so whichever of the two finishes last starts target init.
					if (isshowsplashFrist) {
						getPlatfromInfo(sdkListener);
						if (isshowedSplash) {
							LogUtil.log("============== isshowedSplash  显示过了闪屏页面=============");
						} else {
							LogUtil.log("============== showSplash() =============");
							showSplash();
						}

					} else {
						getPlatfromInfo(sdkListener);
					}
				}

			}
		}

	}// end of init

	/**
	 * Builds a fresh LSPlatform (app key, app name, installed version) for the server request; it
	 * is separate from the mplatformInfo field.
	 */
	public void getPlatfromInfo(final SDKListener sdkListener) {
		String sdk_version = Utils.getNOXMeTaData(mCtx, "com_sdk_version");
		SDKLog.p("sdk_version", sdk_version);
		// The meta-data helper yields "-1" when com_sdk_version is absent, and that aborts init
		// with a NullPointerException.
		if ("-1".equals(sdk_version)) {
			throw new NullPointerException("未在配置文件中配置com_sdk_version");
		}
		String packageName = mCtx.getPackageName();
		LSPlatform platformInfo = new LSPlatform();
		// The concatenation turns a missing ls_appkey into the text "null" rather than a null
		// field.
		platformInfo.appKey = Utils.getMeTaData(mCtx, "ls_appkey") + "";
		platformInfo.appname = getApplicationName();
		LogUtil.log("platformInfo.appid--->>" + platformInfo.appId);
		try {
			platformInfo.curGameVersionCode = mCtx.getPackageManager().getPackageInfo(packageName, 0).versionCode + "";
			platformInfo.curGameVersionName = mCtx.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, both version fields are sent as empty strings.
			platformInfo.curGameVersionCode = "";
			platformInfo.curGameVersionName = "";
			e.printStackTrace();
		}

		// The loading dialog is skipped when the Activity is finishing; later hideDialog calls
		// handle a missing dialog.
		if (!((Activity) mCtx).isFinishing()) {
			showDialog("初始化...");
		}

		SDKLog.d("begin to get PlatformInfo from SdkServe");
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			SDKLog.e("No network ");
			// The duration argument 1000 is passed to Toast.makeText as given.
			Toast.makeText(mCtx, "无法连接网络,请检查网络情况!", 1000).show();
			hideDialog();
			sdkListener.onInit(-11);
		} else {
			// Asynchronous; the init flow continues in loadData's code 1 branch.
			iGetDataImpl.getPlatformInfofromSdkServe(platformInfo);
		}
	}

	@Override
	public void loadEmptyData(int what, Response res) {
		hideDialog();
		LogUtil.log("loadEmptyData erro msg--->>" + res.getCode());
	}

	@Override
	public void loadData(int what, Response res) {

		LogUtil.log("response code:" + res.getCode() + " | msg:" + res.getMsg() + " | what:" + what);
		switch (what) {
		case 1:

			hideDialog();
			InitResponse initResponse = (InitResponse) res;
			LogUtil.log("------------ init 1---------------" + res.getCode());
			// Any code other than 1 is reported as -11, the same code as having no network.
			if (res.getCode() != 1) {
				SDKLog.d("get PlatformInfo fail beacuse network");
				mSDKListener.onInit(-11);
				break;
			} else {
				isGetInitSuccess = true;
				// While an update is pending, target init is not started here.
				if (!updating) {
					dotargetSDKInit();

				}
			}
			break;
		case 3:
			hideDialog();
			SignInfoResponse signInfoResponse = (SignInfoResponse) res;
			if (signInfoResponse != null) {
				LogUtil.log("------------1---------------");
				// msession keeps its previous value if the response object is null; the null check
				// below then covers both cases.
				msession = signInfoResponse.getData();
			}

			if (null == msession) {
				LogUtil.log("------ msession is null ------");
				mSDKListener.onLogin("session is null", -25);
			} else {
				if (res.getCode() == 1) {
					GetDataImpl.mSession = msession;
					SDKLog.d("登录成功  获取签名信息 = " + msession.sign + " , 时间戳 = " + msession.loginTime);
					callbackInfo.desc = "登录成功";
					// Timestamp and sign are copied only when present, so the callback never gets
					// the text "null" for them.
					if (msession.loginTime != null) {
						callbackInfo.timestamp = msession.loginTime + "";
					}
					if (msession.sign != null) {
						callbackInfo.sign = msession.sign + "";
					}
					callbackInfo.statusCode = 0;
					callbackInfo.userId = msession.userId;
					callbackInfo.user_id = msession.platformUserId;
					LogUtil.log("------------2---------------");
					isLogin = true;

					((Activity) (mCtx)).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.log("------------3---------------");
							mSDKListener.onLogin(callbackInfo, 0);
							showFlaot((Activity) mCtx);
							afterLoginSuccess();
						}
					});

					System.out.println("---------------获取用户信息成功！----------------");
				} else {
					hideDialog();
					((Activity) (mCtx)).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.log("------------4---------------");
							// Server rejection is reported to the game with a null message and
							// -25.
							mSDKListener.onLogin(null, -25);
						}
					});

				}
			}

			break;
		case 4:
			if (res.getCode() != 1) {
				LogUtil.log("------------角色信息上报fail---------------");
				System.out.println("------------角色信息上报fail---------------");
				// The retry is sent before the limit is checked, so the pass that schedules the
				// restart also submits one more report.
				roleTime++;
				// 上报失败的话，在上报一次，上报三次都不成功，就重新启动应用，防止因角色信息不正确，导致的其他方面错误。
				upRoleInfo(sdkgameinfo, mplatformInfo);
				if (roleTime > 3) {
					((Activity) (mCtx)).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The 1500 passed here is the delay in milliseconds before restartGame
							// schedules the relaunch.
							restartGame("信息错误，正在从新启动游戏！", 1500);
						}
					});

				}
			} else {
				LogUtil.log("------------角色信息上报ok---------------");
				System.out.println("------------角色信息上报ok---------------");
				roleTime = 1;
			}
			break;
		case 5:
			hideDialog();
			PayResponse payResponse = (PayResponse) res;
			// A missing data object, a non-1 code and a missing order_number are all reported to
			// the game as -34.
			if ((payResponse.getData() == null)) {
				SDKLog.d("get orderId Fail");
				LogUtil.log("------------1---------------");
				mSDKListener.onPay(-34);
			} else if (res.getCode() != 1) {
				SDKLog.d("get orderId Fail");
				LogUtil.log("------------2---------------");
				LogUtil.log("pay erro msg--->>" + res.getMsg());
				mSDKListener.onPay(-34);
			} else {
				ChargeResult chargeResult = payResponse.getData();
				LogUtil.log("chargeResult--->>>" + chargeResult.toString());
				if (chargeResult.order_number == null) {
					LogUtil.log("------------3---------------");

					mSDKListener.onPay(-34);
				} else {

					SDKLog.d("get orderId success");
					// Uses the payInfo saved by requestOrderId, because the response carries only
					// the charge result.
					showPayview(backPayInfo, chargeResult);
				}

			}

			break;
		case 8:

			if (res.getCode() == 1) {
				LogUtil.log("------------ 注册上报成功 -------------");
			} else {
				LogUtil.log("------------ 注册上报失败 -------------");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Empty hook that subclasses may override; it runs on the UI thread after a server-verified
	 * login.
	 */
	public void afterLoginSuccess() {

	}

	/**
	 * Shows the asset splash images for the time given by the "splashtime" config key, in
	 * milliseconds, with 2500 when the key is missing or empty.
	 */
	private void showSplash() {
		isshowingSplash = true;
		List<String> assetspics = AssetsUtil.getSplashFile(mCtx);
		if (assetspics != null && assetspics.size() > 0) {

			LogUtil.log("========== 1 ==========");
			try {
				hideDialog();

				String splashtime = AssetsUtil.getVauleInConfig(mCtx, "splashtime");
				int time;
				if (splashtime == null || "".equals(splashtime)) {
					time = 2500;
				} else {
					// A non-numeric splashtime throws here; the catch below clears isshowingSplash
					// and only logs.
					time = Integer.parseInt(splashtime);
				}
				LogUtil.log("========== 2 ==========");
				SplashDialog splashDialog = new SplashDialog(mCtx, assetspics, time);
				splashDialog.setOnDismissListener(spalshListener);
				splashDialog.show();
			} catch (Exception e) {
				isshowingSplash = false;
				SDKLog.d(e.getMessage());
			}

		} else {
			// With no splash images, this acts like an instant dismissal and tries target init,
			// but isshowedSplash stays false.
			isshowingSplash = false;
			SDKLog.d("there is not splash pic ");
			if (isshowsplashFrist) {
				dotargetSDKInit();
			}
		}
	}

	/**
	 * 初始化第三方SDK
	 */
	private void dotargetSDKInit() {
		LogUtil.log("isshowsplashFrist-->>" + isshowsplashFrist + " | isGetInitSuccess-->" + isGetInitSuccess);
		if (!isshowsplashFrist) {
			SDKLog.d("begin to init targetSdk");
			hideDialog();
			doThridInit(thirdSdkListener);
		} else if (isGetInitSuccess && !isshowingSplash) {
			((Activity) (mCtx)).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKLog.d("begin to init targetSdk");
					hideDialog();
					doThridInit(thirdSdkListener);
				}
			});
		} else if (!isGetInitSuccess && !isshowingSplash) {
			Constants.getInstance();
			showDialog("初始化...");
		}
	}

	@Override
	public void setcurrentmCtx(Activity activity) {
		// Lets the game point mCtx at a new Activity without going through handlerToolFloat.
		mCtx = activity;
	}

	public void regSuccess(RegData regData) {
		// Forwards registration data; the result arrives as loadData code 8 and is only logged.
		iGetDataImpl.submitRegData2Server(regData);
	}

	/***************************************
	 * 登陆
	 ****************************************/
	@Override
	public void login() {
		// Gates platform login. With no network it shows only a toast and gives no callback.
		// Before init it reports -21. While updating it returns silently.
		LogUtil.log("AllMainRequest: game call sdkLogin()");
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_LONG).show();
		} else if (isInit == false) {
			LogUtil.log("-------------- sdk is not init --------------" + isInit);
			mSDKListener.onLogin("登录失败", -21);
		} else if (updating == true) {
			LogUtil.log("-------------- sdk is need update --------------");

		} else {
			doThirdLogin(thirdSdkListener);
		}

	}

	/**
	 * 上传参数到服务器，校验用户信息
	 * 
	 * @param args
	 */
	public void checkTokenByServer(Args args) {
		// Keeps the platform login args and sends them with mplatformInfo; the sign-info result is
		// handled in loadData code 3.
		this.arg = args;
		showDialog("验证中...");

		iGetDataImpl.submitArgs2Server(args, mplatformInfo);
	}
	
	/**
	 * Same flow as checkTokenByServer, but it uses the alternate submit call and sends no platform
	 * info.
	 */
	public void submitYybLoginData2Server(Args args) {
		this.arg = args;
		showDialog("验证中...");
		iGetDataImpl.submitYybLoginData2Server(args);
	}

	/***************************************
	 * 注销
	 *****************************************************/
	/**
	 * 注销
	 */
	@Override
	public void logout() {
		Log.d(TAG, "BaseMainRequest : game call sdkLogout()");
		// Logout without a login reports -1 at once, without calling the subclass.
		if (!isLogin) {
			SDKLog.d("is not login");
			mSDKListener.onLogout(-1);
		} else {
			doThridLogout(thirdSdkListener);

		}

	}

	/**
	 * Subclass hooks: each must report its outcome through the listener it receives, or the game
	 * never gets a result.
	 */
	public abstract void doThirdLogin(OnThirdSdkListener thirdSdkListener);

	public abstract void doThirdPay(LSPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener thirdSdkListener);

	public abstract void doThridExit(OnThirdSdkListener thirdSdkListener);

	/**
	 * 游戏框架控制相关
	 */
	public abstract void doThridInit(OnThirdSdkListener thirdSdkListener);

	public abstract void doThridLogout(OnThirdSdkListener thirdSdkListener);

	public abstract String getSDKVersionName();

	/**
	 * True means the platform shows its own exit UI; false makes sdkExit show this class's confirm
	 * dialog first.
	 */
	public abstract boolean isexitbyExitView();

	/**
	 * Also updates mCtx, so later dialogs and runOnUiThread calls use this Activity.
	 */
	public void handlerToolFloat(Activity currentAct, boolean isShow) {
		mCtx = currentAct;
		if (isShow) {
			showFlaot(currentAct);
		} else {
			hideFlaot(currentAct);
		}
	}

	public abstract void hideFlaot(Activity currentAct);

	public abstract void showFlaot(Activity currentAct);

	/***************************************
	 * 支付
	 ******************************************************************************************************/

	@Override
	public void pay(LSPayInfo payInfo) {

		// Pay checks run in this order: network (toast only, no callback), required fields -31,
		// callback URL format -32, login -33. Only then is an order id requested.
		if (!NetworkImpl.isNetworkConnected(mCtx)) {
			Toast.makeText(mCtx, "网络不可用", Toast.LENGTH_LONG).show();
		} else {
			// The float is hidden before validation and is shown again only by the platform's pay
			// callbacks, so a rejected pay leaves it hidden until onResume.
			handlerToolFloat((Activity) mCtx, false);
			if (TextUtils.isEmpty(payInfo.getNoticeUrl()) || TextUtils.isEmpty(payInfo.getRoleId())
					|| TextUtils.isEmpty(payInfo.getRoleName()) || TextUtils.isEmpty(payInfo.getGameGold())) {
				Log.d("PayCheck", "提交的订单参数不足 必须参数没有找到");
				SDKLog.p("payInfo  ", " " + payInfo.toString());
				mSDKListener.onPay(-31);
				return;
			}
			if (!payInfo.getNoticeUrl().matches("^http[s]{0,1}://.*?")) {
				Log.d("PayCheck", "回调地址格式错误");
				mSDKListener.onPay(-32);
				return;
			}
			SDKLog.p("mCtx  ", " " + ((Activity) mCtx).getLocalClassName());
			SDKLog.p("payInfo  ", " " + payInfo.toString());
			// 判断是否登陆成功
			if (!isLogin) {
				LogUtil.log("--------- no login -----------");
				mSDKListener.onPay(-33);
		
			} else {
				LogUtil.log("--------- requestOrderId start -----------");
				requestOrderId(payInfo);
			}

		}
	}

	/**
	 * Saves payInfo for loadData code 5, copies the order fields into a ChargeData and asks the
	 * server for an order id.
	 */
	protected void requestOrderId(LSPayInfo payInfo) {
		this.backPayInfo = payInfo;
		ChargeData requestData = new ChargeData();
		requestData.callBackInfo = payInfo.getCallBackStr();
		requestData.money = payInfo.getMoney();
		requestData.roleId = payInfo.getRoleId();
		// The item count comes from getGoodAccunt.
		requestData.number = payInfo.getGoodAccunt();
		requestData.roleName = payInfo.getRoleName();
		requestData.googName = payInfo.getProductName();
		requestData.productId = payInfo.getProductId();
		requestData.cpOrderId = payInfo.getCpOrderId();
		requestData.callBackInfo = payInfo.getCallBackStr();
		try {
			// serverId is filled only if the game reported role info before paying; otherwise it
			// stays unset.
			if (sdkgameinfo != null) {
				requestData.serverId = sdkgameinfo.getServerId();
			}
		} catch (Exception e) {
			LogUtil.log("--------- pay serverid is null -----------");
			e.printStackTrace();
		}
		LogUtil.log("--------- requestOrderId 1 -----------");
		showDialog("加载中...");
		SDKLog.d("begin to get orderID");
		iGetDataImpl.getOrderIdfromSdkServe(mplatformInfo, requestData);
	}

	/**
	 * Stores the server's charge result and hides the float before handing off to the platform's
	 * payment UI.
	 */
	public void showPayview(LSPayInfo payInfo, ChargeResult chargeResult) {
		mChargeResult = chargeResult;
		LogUtil.log("--------- showPayview start -----------");
		handlerToolFloat((Activity) mCtx, false);
		doThirdPay(payInfo, chargeResult, thirdSdkListener);
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void sdkExit() {
		Log.e(TAG, "AllMainRequest : game call sdkExit()");
		// A platform with its own exit view skips the confirm dialog below.
		if (isexitbyExitView()) {
			doThridExit(thirdSdkListener);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
			builder.setMessage("您是否确定退出游戏？");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					doThridExit(thirdSdkListener);
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Declining the exit dialog reports -37 to the game.
					mSDKListener.onExit(-37);
				}
			});
			AlertDialog dlg = builder.create();
			dlg.setCancelable(false);
			dlg.show();
		}
	}

	@Override
	public void sdkDestroy() {

		SDKLog.d("进行sdkDestroy");
		((Activity) mCtx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSDKListener = null;
				mplatformInfo = null;
				if (mSdkDialog != null && mSdkDialog.isShowing()) {
					mSdkDialog.dismiss();
					mSdkDialog.cancel();
				}
				mSdkDialog = null;
				if (iGetDataImpl != null) {
					iGetDataImpl.recyle();
				}
				isInit = false;
				isLogin = false;
				mChargeResult = null;
			}
		});
	}

	@Override
	public void sdkRoleInfo(RoleInfos gameInfo) {
		Log.d(TAG, "AllMainRequest : game call sendRoleInfo()");
		if (gameInfo == null) {
			return;
		}
		SDKLog.d("gameinfo Type = " + gameInfo.getInfoType());
		this.sdkgameinfo = gameInfo;
		if ((gameInfo.getInfoType() != 0) && (gameInfo.getInfoType() != 1)) {
			Log.d(TAG, "AllMainRequest :gameinfo为空");
		} else {
			SDKLog.p("sdkrole", gameInfo.toString());
			if (gameInfo.getInfoType() == 0) {
				// Api.ROLE_INFO is a static endpoint path, so it must be set before each submit;
				// automatic retries reuse whichever path was set last.
				Api.ROLE_INFO = "Sdk/Install/player";
				upRoleInfo(gameInfo, mplatformInfo);
			}
			if (gameInfo.getInfoType() == 1) {
				Api.ROLE_INFO = "Sdk/Login/player";
				upRoleInfo(gameInfo, mplatformInfo);
			}
		}
	}

	/**
	 * Copies the game's RoleInfos into LSGameRoleInfo for submission; the result comes back as
	 * loadData code 4.
	 */
	private void upRoleInfo(RoleInfos gameInfo, LSPlatform platformInfo) {
		LSGameRoleInfo gameRoleInfo = new LSGameRoleInfo();
		gameRoleInfo.roleId = gameInfo.getRoleId();
		gameRoleInfo.roleName = gameInfo.getRoleName();
		gameRoleInfo.roleLevel = gameInfo.getRoleLevel();
		gameRoleInfo.serverId = gameInfo.getServerId();
		gameRoleInfo.serverName = gameInfo.getServerName();
		gameRoleInfo.infoType = gameInfo.getInfoType();
		gameRoleInfo.createRoleTime = gameInfo.getCreateRoleTime();
		iGetDataImpl.submitGameRoleInfo(gameRoleInfo, platformInfo);
	}

	public void saveChargeData2Sever(PayResult payResult) {
		iGetDataImpl.saveChargeData2Sever(payResult);
	}

	/**
	 * 获取游戏名称
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = mCtx.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(mCtx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * 获取platformInfo内容
	 */
	public LSPlatform getplatformInfo() {
		return mplatformInfo;
	}

	/**
	 * 还原platformInfo
	 */
	public void setPlatformInfo(LSPlatform info) {
		mplatformInfo = info;
	}

	public Session getSession() {
		
		return msession;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public OnThirdSdkListener getTargetsdkListener() {
		return thirdSdkListener;
	}

	public abstract String getTargetPlatgormId();

	@Override
	public String getGameAppId() {
		// Reads the game app id from manifest meta-data com_game on each call.
		return Utils.getMeTaData(mCtx, "com_game");
	}

	public SDKListener getmSdkListener() {
		return mSDKListener;
	}

	public RoleInfos getGameRoleInfo() {

		return sdkgameinfo;

	}

	/**
	 * 显示dialog
	 */
	protected void showDialog(final String msg) {
		((Activity) (mCtx)).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (null == mSdkDialog) {
					mSdkDialog = new SDKDialog(mCtx);
				}

				if (!((Activity) mCtx).isFinishing()) {
					mSdkDialog.showDialog(msg);
				}
			}
		});
	}

	/**
	 * 隐藏dialog
	 * */
	protected void hideDialog() {
		((Activity) (mCtx)).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != mSdkDialog && mSdkDialog.isShowing()) {
					mSdkDialog.dismiss();
					mSdkDialog.cancel();
					mSdkDialog = null;
				}
			}
		});
	}

	// 生命周期
	@Override
	public void onResume(Activity activity) {
		LogUtil.log("BaseMainRequest:onResume()");
		this.handlerToolFloat(activity, true);
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onReStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void onPause(Activity activity) {
		this.handlerToolFloat(activity, false);
	};

	/**
	 * 重启游戏
	 * */
	public void restartGame(final String toastStr, int time) {
		if (time == 0) {
			time = 1500;
		}

		// The simulated logout clears isLogin and tells the game before the process ends.
		this.getTargetsdkListener().onLogoutSuccess();

		((Activity) (mCtx)).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// An empty message suppresses the toast; a null message would throw here.
				if (!toastStr.equals("")) {
					Toast.makeText(mCtx, toastStr, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// new Handler() uses the calling thread's Looper; the shown callers run on the UI thread
		// through runOnUiThread or dialog clicks.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent launchIntent = mCtx.getPackageManager().getLaunchIntentForPackage(mCtx.getPackageName());
				// 123456 is passed as the PendingIntent request code; FLAG_CANCEL_CURRENT replaces
				// any earlier pending relaunch with the same code.
				int pendingIntentId = 123456;
				PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, pendingIntentId, launchIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

				AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, 1500 + System.currentTimeMillis(), pendingIntent);
				System.exit(0);
			}
		}, time);

	}

	// 获取版本号
	public int getVersion() {
		int version = 0;
		try {
			version = Integer.parseInt(Utils.getMeTaData(mCtx, "pk_version"));
			LogUtil.log("version ======================>>>>>>" + version);
		} catch (Exception e) {
			e.printStackTrace();
			version = 0;
		}
		return version;
	}

	/**
	 * Compares the server versionCode with the local pk_version. For example, local 5 and server 6
	 * shows the update dialog, while server 5, empty or unparsable continues to target init.
	 */
	public void checkGameUpdate(final LSPlatform platformInfo) {

		LogUtil.log("BaseMainRequest:checkGameUpdate()");
		int version;
		int sVersion = 0;
		version = getVersion();
		try {
			if (platformInfo.versionCode != null && !platformInfo.versionCode.equals("")) {
				sVersion = Integer.parseInt(platformInfo.versionCode);
				LogUtil.log("sVersion::" + platformInfo.versionCode);
			} else {
				LogUtil.log("------------- sVersion is null --------------");
				sVersion = 0;
			}
		} catch (Exception e) {
			LogUtil.log("------ get server version fail --->>" + e.toString());
			sVersion = 0;
			e.printStackTrace();
		}

		LogUtil.log(" ---->>version:" + version + "  sVersion:" + sVersion);
		if (sVersion == 0 || sVersion <= version) {
			LogUtil.log("------------ don't need update do dotargetSDKInit() ------------");
			dotargetSDKInit();
			return;
		}
		LogUtil.log("-------------- game need update, show update dialog --------------");
		// The static updating flag blocks login and init continuation until the download completes
		// in UIHandler.
		updating = true;
		showDlgGameUpdate(platformInfo);
	}

	/**
	 * 游戏更新内容提示窗
	 * 
	 * @param platformInfo
	 */
	public void showDlgGameUpdate(final LSPlatform platformInfo) {

		final Dialog dlg = new Dialog(mCtx);
		dlg.setCancelable(false);

		final String url = platformInfo.updateUri;

		LinearLayout wholeLayout = new LinearLayout(mCtx);
		wholeLayout.setOrientation(LinearLayout.VERTICAL);

		// 顶部标题
		LinearLayout.LayoutParams llpTvTilte = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(mCtx, 35));
		final TextView tvTitle = new TextView(mCtx);
		tvTitle.setText("更新提示");
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextSize(14);
		tvTitle.setBackgroundColor(Color.parseColor("#03A9F4"));
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setLayoutParams(llpTvTilte);
		wholeLayout.addView(tvTitle);

		// 中部主要内容
		LinearLayout.LayoutParams llpScrollView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		ScrollView scrollViewContent = new ScrollView(mCtx);
		scrollViewContent.setLayoutParams(llpScrollView);
		scrollViewContent.setBackgroundColor(Color.WHITE);

		LinearLayout contentLayout = new LinearLayout(mCtx);
		contentLayout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams llpTextvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		llpTextvParams.setMargins(20, 10, 20, 5);
		TextView tvContent = new TextView(mCtx);
		tvContent.setLayoutParams(llpTextvParams);
		tvContent.setBackgroundColor(Color.WHITE);
		tvContent.setText("游戏有新版本推出，请更新再玩！");
		tvContent.setTextColor(Color.parseColor("#212121"));
		contentLayout.addView(tvContent);
		scrollViewContent.addView(contentLayout);
		wholeLayout.addView(scrollViewContent);

		LinearLayout line = new LinearLayout(mCtx);
		line.setBackgroundColor(Color.parseColor("#03A9F4"));
		LinearLayout.LayoutParams llpLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		line.setLayoutParams(llpLine);
		wholeLayout.addView(line);

		// 底部按钮
		LinearLayout layoutButtons = new LinearLayout(mCtx);
		LinearLayout.LayoutParams llpBtns = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(mCtx, 40));
		layoutButtons.setLayoutParams(llpBtns);
		layoutButtons.setBackgroundColor(Color.WHITE);
		layoutButtons.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams llpBtn = new LinearLayout.LayoutParams(0, DimensionUtil.dip2px(mCtx, 40), 1);
		TextView btnLeft = new TextView(mCtx);
		btnLeft.setClickable(true);
		btnLeft.setLayoutParams(llpBtn);
		btnLeft.setTextSize(12);
		btnLeft.setTextColor(Color.parseColor("#03A9F4"));
		btnLeft.setBackgroundDrawable(BitmapCache.getStateCornerListDrawable(mCtx, Color.parseColor("#d5d5d5"),
				Color.WHITE, 0));
		btnLeft.setGravity(Gravity.CENTER);
		layoutButtons.addView(btnLeft);

		TextView btnRight = new TextView(mCtx);
		btnRight.setClickable(true);
		btnRight.setText("立即更新");
		btnRight.setTextColor(Color.parseColor("#03A9F4"));
		btnRight.setLayoutParams(llpBtn);
		btnRight.setGravity(Gravity.CENTER);
		btnRight.setTextSize(12);
		btnRight.setBackgroundDrawable(BitmapCache.getStateCornerListDrawable(mCtx, Color.parseColor("#d5d5d5"),
				Color.WHITE, 0));
		wholeLayout.addView(layoutButtons);
		layoutButtons.addView(btnRight);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// The dialog is dismissed before the download starts; downloadAndInstallNewGameApk
				// shows its own progress dialog.
				downloadAndInstallNewGameApk(url);
				LogUtil.log("download url---->>>" + url);
			}
		});

		btnLeft.setText("退出游戏");
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				doThridExit(thirdSdkListener);
			}
		});

		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		dlg.setContentView(wholeLayout);
		Window dialogWindow = dlg.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = ((Activity) (mCtx)).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		p.width = (int) (d.getWidth() * 0.4); // 宽度设置为屏幕的0.4
		dialogWindow.setAttributes(p);
		dlg.show();
	}

	/** 版本自动更新相关 --- s */
	private void openApkFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mCtx.startActivity(intent);
	}

	// 下载进度回调
	public class DownloadFileMessager {

		/**
		 * 发送下载消息
		 * 
		 * @param flag
		 *            标识位 0:文件大小 1:传输进度 2:下载完毕 -1:下载失败
		 * @param value
		 *            传送的值
		 */
		public void sendMsg(int flag, int value) {
			Message message = new Message();
			message.what = flag;
			message.arg1 = value;
			handler.sendMessage(message);
		}
	}

	// 下载的异步任务
	public void downloadAndInstallNewGameApk(final String url) {
		final DownloadFileMessager downloadFileMessager = new DownloadFileMessager();
		downloadProgressDialog = new MyProgressDialog(mCtx);
		downloadProgressDialog.setCancelable(false);
		downloadProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				httpDownloader = new ApkDownloader(downloadFileMessager);
				int result = httpDownloader.download(mCtx, url, "qyapp/", "game_" + getplatformInfo().platformId
						+ "_update" + (System.currentTimeMillis() / 1000) + ".apk");
				// Result 0 is only logged and 1 is ignored here; any other value shows a
				// restart-or-exit dialog on the UI thread.
				if (result == 0) {
					LogUtil.log("成功连接服务器，开始下载新的apk");
				} else if (result != 1) {
					// 下载失败，提示
					((Activity) mCtx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
							builder.setMessage("下载游戏更新失败");
							builder.setTitle("提示");
							builder.setPositiveButton("重启游戏", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									restartGame("正在重启", 1000);
								}
							});
							builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									doThridExit(thirdSdkListener);
								}
							});
							AlertDialog dlg = builder.create();
							dlg.setCancelable(false);
							dlg.show();
						}
					});
				}

			}
		}.start();
	}

	// 自定义下载框
	class MyProgressDialog extends Dialog {
		ProgressBar progressBar;
		TextView tvPercent;
		TextView tvProgress;
		int max = 0;
		int maxM = 0;
		int progress = 0;

		public MyProgressDialog(Context context) {
			super(context);
			LinearLayout wholeLayout = new LinearLayout(mCtx);
			wholeLayout.setOrientation(LinearLayout.VERTICAL);

			// 顶部标题
			LinearLayout.LayoutParams llpTvTilte = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					DimensionUtil.dip2px(mCtx, 35));
			TextView tvTitle = new TextView(mCtx);
			tvTitle.setText("正在下载");
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextSize(14);
			tvTitle.setBackgroundColor(Color.parseColor("#03A9F4"));
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setLayoutParams(llpTvTilte);
			wholeLayout.addView(tvTitle);
			// 中部主要内容
			LinearLayout.LayoutParams llpMainContent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
			LinearLayout mainContent = new LinearLayout(mCtx);
			mainContent.setOrientation(LinearLayout.VERTICAL);
			mainContent.setLayoutParams(llpMainContent);
			mainContent.setBackgroundColor(Color.WHITE);

			LinearLayout.LayoutParams llpProgressBar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2);
			llpProgressBar.setMargins(25, 50, 50, 25);
			progressBar = new ProgressBar(mCtx);
			progressBar.setLayoutParams(llpProgressBar);

			// Sets the bar's mOnlyIndeterminate field to false through BeanUtils before
			// setIndeterminate(false), so the bar can show determinate progress.
			BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
			progressBar.setIndeterminate(false);
			progressBar.setProgressDrawable(mCtx.getResources().getDrawable(android.R.drawable.progress_horizontal));
			progressBar.setIndeterminateDrawable(
					mCtx.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
			progressBar.setMinimumHeight(15);
			progressBar.setMax(max);

			mainContent.addView(progressBar);

			LinearLayout.LayoutParams llpLayoutInfo = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3);
			LinearLayout layoutInfo = new LinearLayout(mCtx);
			layoutInfo.setLayoutParams(llpLayoutInfo);
			layoutInfo.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams llpTvPercent = new LinearLayout.LayoutParams(0, 50, 1);
			LinearLayout.LayoutParams llpTvProgress = new LinearLayout.LayoutParams(0, 50, 1);
			tvPercent = new TextView(mCtx);
			tvPercent.setLayoutParams(llpTvPercent);
			tvPercent.setTextColor(Color.parseColor("#212121"));
			tvPercent.setGravity(Gravity.CENTER_VERTICAL);
			tvPercent.setText("    0%");

			tvProgress = new TextView(mCtx);
			tvProgress.setLayoutParams(llpTvProgress);
			tvProgress.setTextColor(Color.parseColor("#212121"));
			tvProgress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tvProgress.setText("已下载0M");

			layoutInfo.addView(tvPercent);
			layoutInfo.addView(tvProgress);

			mainContent.addView(layoutInfo);
			wholeLayout.addView(mainContent);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			setContentView(wholeLayout);
			Window dialogWindow = getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogWindow.setGravity(Gravity.CENTER);
			Display d = ((Activity) (mCtx)).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
			p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
			dialogWindow.setAttributes(p);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		/**
		 * Only stores the size; the bar itself picks up max on the next setProgress. Example:
		 * 52428800 bytes gives maxM 50.
		 */
		public void setMax(int m) {
			max = m;
			maxM = m / (1024 * 1024);
		}

		/**
		 * Example: p 13107200 of max 52428800 shows "25.00%" and 12 of 50 MB, because the integer
		 * division turns 12.5 into 12. The percent text is not updated while max is 0.
		 */
		public void setProgress(int p) {
			progress = p;
			progressBar.setMax(max);
			progressBar.setProgress(p);
			if (max != 0) {
				tvPercent.setText("    " + String.format("%.2f", (p * 1.0 / max * 1.0) * 100) + "%");
			}
			tvProgress.setText(
					"已下载" + String.valueOf(p / (1024 * 1024)) + "M/总大小" + String.valueOf(maxM) + "M    ");
		}

		/**
		 * Both getters return the bar's int values as float, so UIHandler's completion check
		 * compares exact byte counts.
		 */
		public float getProgress() {
			return progressBar.getProgress();
		}

		public float getMax() {
			return progressBar.getMax();
		}
	}

	/** 版本自动更新相关 end */

	private FileDownloader loader;
	/**
	 * Runnable for the second download path, kept so UIHandler can stop the loader once the
	 * download completes.
	 */
	private DownloadTask task;
	/**
	 * Built when the object is built, so like handler it needs the object to be created on the
	 * main thread.
	 */
	private UIHandler uiHandler = new UIHandler();

	/**
	 * URL-encodes only the last path segment; for example, a path ending in "/a b.apk" is
	 * requested as "/a+b.apk". Without mounted external storage it shows a toast and starts
	 * nothing.
	 */
	public void doDownload(String path) {
		String filename = path.substring(path.lastIndexOf('/') + 1);
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		path = path.substring(0, path.lastIndexOf("/") + 1) + filename; // 有中文要转码
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savDir = Environment.getExternalStorageDirectory();
			download(path, savDir);
		} else {
			Toast.makeText(mCtx, "找不到存储路径", Toast.LENGTH_LONG).show();
			return;
		}
		// The progress dialog is created after the download thread has started; UIHandler uses it
		// on every progress message.
		downloadProgressDialog = new MyProgressDialog(mCtx);
		downloadProgressDialog.setCancelable(false);
		downloadProgressDialog.show();
	}

	private void download(String path, File savDir) {
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}

	/** UI控制Handler */
	private final class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING:
				downloadProgressDialog.setMax(loader.getFileSize());
				downloadProgressDialog.setProgress(msg.getData().getInt("size"));
				if (downloadProgressDialog.getProgress() == downloadProgressDialog.getMax()) {
					Toast.makeText(mCtx, "下载完成", Toast.LENGTH_LONG).show();
					downloadProgressDialog.dismiss();

					task.exit();
					updating = false;
					openApkFile(loader.getDownloadedFile());
				}
				break;
			// A failure only toasts and closes the dialog; updating stays true.
			case FAILURE:
				Toast.makeText(mCtx, "下载失败", Toast.LENGTH_LONG).show();
				downloadProgressDialog.dismiss();
				break;
			}
		}
	}

	/** 下载线程 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/** 退出下载 */
		public void exit() {
			// exit() does nothing if the loader was never created.
			if (loader != null)
				loader.exit();
		}

		/**
		 * Each size report becomes a PROCESSING message, with the byte count in the bundle key
		 * "size".
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				uiHandler.sendMessage(msg);
			}
		};

		@Override
		public void run() {
			try {
				loader = new FileDownloader(mCtx, path, saveDir, 4);
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from creating or running the loader is turned into a FAILURE
				// message.
				uiHandler.sendMessage(uiHandler.obtainMessage(FAILURE));
			}
		}
	}

}
