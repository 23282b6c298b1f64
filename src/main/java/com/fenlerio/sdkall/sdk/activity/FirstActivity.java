/*
 * A splash screen with no visible content that makes sure a fixed set of runtime permissions has
 * been asked for, then hands off to the main screen. onCreate reads the device identifier on
 * Android 10 and later and checks each permission. If none is missing it calls goMain at once;
 * otherwise it stores the missing ones in denied and requests them. onRequestPermissionsResult
 * then calls goMain whatever the user chose, so every path ends in the same delayed handoff.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.LinearLayout;

import com.fenlerio.sdk.MYXChannelSDK;
import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

import java.util.ArrayList;

public class FirstActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Used in onCreate only to read the device identifier on Android 10 and later.
	 */
	private final MYXChannelSDK sdk = MYXChannelSDK.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A 1x1 transparent layout keeps the screen blank while the permission dialog or the
		// handoff delay runs.
		LinearLayout ll_main = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1, 1);
		ll_main.setBackgroundColor(Color.TRANSPARENT);
		ll_main.setLayoutParams(llp);
		setContentView(ll_main);
		// Below API 29 Constants.oaid is not assigned here and keeps whatever value it already
		// had.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			Constants.oaid  = sdk.getOaid(FirstActivity.this);
		}
		// 获取appname
		String appname = Utils.getMeTaData(FirstActivity.this, "tt_appname");
		// 获取channel
		String channelID = Utils.getMeTaData(FirstActivity.this, "tt_channel");
		// 获取appid
		int appId = Utils.getIntNoXMeTaData(this, "tt_appid");

		// Before API 23 permissions are granted at install time, so the else branch skips straight
		// to goMain.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android6.0及以上
			LogUtil.log("--------------requestPermissions-----------");
			ArrayList<String> list = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {

				int check = PermissionChecker.checkSelfPermission(this, permissions[i]);
				// Only permissions still denied are collected, so one that was granted earlier is
				// never asked for again.
				if (check == PackageManager.PERMISSION_DENIED) {
					list.add(permissions[i]);
				}
			}
			if (list.size() == 0) {
				goMain();
			} else {
				LogUtil.log("list.size: " + list.size());
				// Kept in a field because the result callback matches the returned permissions
				// against this array.
				denied = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					denied[i] = list.get(i);
				}

				LogUtil.log("-------------- requestPermissions start -----------");
				ActivityCompat.requestPermissions(FirstActivity.this, denied, PERMISSION_REQUEST_CODE);
				// Returning here leaves navigation to onRequestPermissionsResult.
				return;
			}
		} else {
			LogUtil.log("--------------don't need requestPermissions-----------");
			goMain();
		}
	}

	private void goMain() {
		// The Handler is created on the UI thread in onCreate or the permission callback, so run
		// executes there after 300 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LogUtil.log("---- onSplashStop ----");
				Intent intent = new Intent();
				// Resolves the main screen by its intent action rather than by class, and finish
				// removes the splash from the back stack.
				intent.setAction("com.game.maing");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}, 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Null until onCreate takes the request path, and that is the only path that triggers the
	 * callback that reads it.
	 */
	private String[] denied;
	/**
	 * The callback ignores any other request code, so no navigation happens for it.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0x0005;
	/**
	 * Shadowed inside onRequestPermissionsResult by the parameter of the same name, which holds
	 * the system's returned list.
	 */
	private static String[] permissions = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CHANGE_NETWORK_STATE,
			Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		LogUtil.log("----- onRequestPermissionsResult ---requestCode-->>" + requestCode);
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:

				boolean anyDenied = false;
				// Each denied entry is looked up by name in the returned array, and its result
				// sits at the same index j in grantResults; break leaves only the inner loop.
				for (int i = 0; i < denied.length; i++) {
					String str = denied[i];
					for (int j = 0; j < permissions.length; j++) {
						if (permissions[j].equals(str)) {
							if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
								anyDenied = true;
								break;
							}
						}
					}
				}
				if (anyDenied) {
					goMain();
				} else {
					LogUtil.log("----- onRequestPermissionsResult 5 ---");
					goMain();
				}
				break;
		}
	}
}
