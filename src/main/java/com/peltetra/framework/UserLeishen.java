/*
 * Connects the shared LeishenWrapper SDK and LSManager to the framework's user interface. The
 * constructor posts SDK init to the main thread with the developer info from Wrapper. login hands
 * the one callback object to LeishenWrapper, while logout and account switch post LSManager calls
 * to the main thread. Every result, success or failure, goes through actionResult to
 * UserWrapper.onActionResult and on to RSDKUser with its code untouched. Plugin id and versions
 * are read from LeishenWrapper on each call.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import com.fenlerio.sdkall.LSManager;

import java.util.Hashtable;

/**
 * User plugin: initializes the shared LeishenWrapper, logs in through it, logs out and switches
 * account through LSManager. LeishenWrapper's codes (0 init, 2 login, 5 failure, 15 logout) are user
 * result codes and go to RSDKUser unchanged.
 */
public class UserLeishen implements InterfaceUser {

	private Context mContext = null;
	private static final String LOG_TAG = "UserLeishen";

	/**
	 * Given to LeishenWrapper for init and for every login; logout results reach the latest login's
	 * callback.
	 */
	private final ILoginCallback mLoginCallback = new ILoginCallback() {

		@Override
		public void onSuccessed(int code, String msg) {
			// Success and failure take the same path, so RSDKUser tells them apart only by the
			// code, not by which method ran.
			actionResult(code, msg);
		}

		@Override
		public void onFailed(int code, String msg) {
			actionResult(code, msg);
		}
	};

	public UserLeishen(Context context) {
		mContext = context;
		// Runs inside RSDK.initPluginSystem's second loop, after Wrapper.init, so the developer
		// info copy is already filled from the config.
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

	private void configDeveloperInfo(
			final Hashtable<String, String> curDeveloperInfo) {
		LogD("configDeveloperInfo(" + curDeveloperInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Only the first plugin to call initSDK hears the init result (code 0, or 1 on failure).
				if (!LeishenWrapper.getInstance().initSDK(mContext, LOG_TAG, curDeveloperInfo, UserLeishen.this, mLoginCallback)) {
					// A false return from initSDK is reported as code 1 with a fixed message,
					// through the same path as the SDK's own results.
					actionResult(1, "initSDK false");
				}
			}
		});
	}

	@Override
	public void login() {
		LogD("login() invoked!");
		// Unlike logout and account switch, this calls LeishenWrapper on the caller's thread; its
		// result comes back through mLoginCallback.
		LeishenWrapper.getInstance().userLogin(mLoginCallback);
	}

	public void logout() {
		LogD("logout() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LSManager.getInstace().logout();
			}
		});
	}

	public void accountSwitch() {
		LogD("accountSwitch() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LSManager.getInstace().sdkSwitchUser();
			}
		});
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		// Any exception thrown by Log.d is caught and logged at error level, so a failing debug
		// line does not reach the caller.
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	private void actionResult(int ret, String msg) {
		LogD("actionResult( " + ret + ", " + msg + ") invoked!");
		UserWrapper.onActionResult(this, ret, msg);
	}
}
