/*
 * Lists the calls a game makes into the SDK: init with a listener that receives results, then
 * login, pay, role reports, user switching, logout, exit and destroy. The Activity lifecycle and
 * result methods take the Activity so an implementation can forward them. The load methods receive
 * parsed server responses.
 */
package com.fenlerio.sdkall.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;

/**
 * 游戏调用的SDK接口
 */
public interface ISdkOpenInterface {

	void init(SdkInitInfo initinfo, SDKListener listener);

	void login();

	void logout();

	void pay(LSPayInfo payPram);

	void sdkExit();

	void sdkRoleInfo(RoleInfos gameInfo);

	void sdkSwitchUser();

	void sdkDestroy();

	void onResume(Activity ctx);

	void onPause(Activity ctx);

	void onStart(Activity ctx);

	void onStop(Activity ctx);

	void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity ctx, Intent data);

	void setcurrentmCtx(Activity ctx);

	/** 服务器返回code不为1 */
	void loadEmptyData(int what, Response response);

	/** 服务器返回code为1 */
	void loadData(int what, Response response);

	void loadEmptyData2(int what, Response response);

	void loadData2(int what, Response response);

	/**
	 * Unlike the other forwarded callbacks, this one is not given an Activity.
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	String getGameAppId();
}
