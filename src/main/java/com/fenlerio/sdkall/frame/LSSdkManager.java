/*
 * Routes a game client's SDK calls (init, login, pay, lifecycle callbacks, data loading) through
 * one static ISdkInterface held in request. init checks its arguments, stores the Activity, builds
 * the request by reflection if it is empty, and then hands off to request.init. This class never
 * assigns request itself except to clear it in sdkDestroy. Most other entry points throw
 * IllegalStateException when instance is null, while onResume and onStart skip quietly. After
 * sdkDestroy, onPause or onStop clears instance, so later calls must go through getInstace and
 * init again.
 */
package com.fenlerio.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.interfaces.ISdkInterface;
import com.fenlerio.sdkall.interfaces.ISdkOpenInterface;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Facade that forwards every call to the static request, which is filled by reflectively
 * constructing com.fenlerio.sdkall.LSManager; init throws if that construction leaves request null.
 */
public class LSSdkManager implements ISdkOpenInterface {

	public final static String TAG = LSSdkManager.class.getSimpleName();
	/**
	 * Activity from the last init; installShareUtilApk reads assets and starts its intent through
	 * it, so init must have run first.
	 */
	protected static Activity mCtx;
	/**
	 * Shared by every instance; cleared by sdkDestroy so that the next init or onNewIntent builds
	 * it again.
	 */
	protected static ISdkInterface request;
	/**
	 * Set by the constructor and cleared by onPause or onStop once request is gone; most public
	 * methods treat it as the sign that init may have happened.
	 */
	public static LSSdkManager instance;
	public static int platformId;
	
	/**
	 * Any construction, including the one in getInstace, becomes the shared instance.
	 */
	protected LSSdkManager() {
		instance = this;	
	}

	/**
	 * Returns the stored object, or constructs one whose constructor stores itself in instance.
	 */
	public static LSSdkManager getInstace(){
		if(instance == null){
			return new LSSdkManager();
		}else{
			return instance;
		}
	}

	@Override
	public void init(SdkInitInfo initinfo, SDKListener listener) {
		
		// A missing info or listener returns with only a log line; a missing context is reported
		// as onInit(-13) because a listener exists by then.
		if(initinfo == null){
			LogUtil.log("initInfo == null ");
			return;
		}
		if(listener == null){
			LogUtil.log("sdkListener == null ");
			return;
		}
		if(initinfo.getmCtx() == null ){
			listener.onInit(-13);
			LogUtil.log("initInfo's context == null ");
			return ;
		}
		// The debug flag is copied into the Constants singleton before the request is built or
		// initialised.
		if(initinfo.isDebugModle()){
			Constants.getInstance().setDebugModel(true);
			
		}else{
			Constants.getInstance().setDebugModel(false);
		}
		
		// The cast throws ClassCastException if the supplied context is not an Activity.
		mCtx = (Activity) initinfo.getmCtx();	
		
		// Builds the request only when none exists; after sdkDestroy request is null again, so
		// init rebuilds it.
		if(request == null ){
			initRequest();
		}
		Log.e(TAG, "--------------------- LSManager init -------------------------");
		
		
		if(request == null){
			throw new NullPointerException("reuqest == null because  please newinstance sdkReqest in LSManager()");
		}
		request.init(initinfo,listener);

	}

	@Override
	public void login() {
		LogUtil.log("client call: sdkLogin()");
		if (instance == null) {
			LogUtil.log("=== LSSdkManager:login() istance is null ===");
			throw new IllegalStateException("please init instance frist ");
		} else{
			request.login();
		}

	
	}



	@Override
	public void logout() {
		LogUtil.log("client call: sdkLogout()");
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} else {
			request.logout();
		}

	}

	@Override
	public void pay(LSPayInfo payPram) {
		LogUtil.log("client call: sdkPay()");
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} else {
			request.pay(payPram);
		}

	}

	@Override
	public void sdkExit() {
		LogUtil.log("client call: sdkExit()");
		if (instance == null) {

			throw new IllegalStateException("please init instance frist ");
		} else {
			request.sdkExit();
		}

	}

	@Override
	public void sdkRoleInfo(RoleInfos gameInfo) {
		LogUtil.log("client call: sdkRoleInfo()    GameRoleInfo:"
				+ gameInfo.toString());
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} else {
			request.sdkRoleInfo(gameInfo);
		}

	}

	@Override
	public void sdkSwitchUser() {
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} else {
			LogUtil.log("IXXwanSdkAllManager->sdkSwitchUser()");
			request.sdkSwitchUser();
		}

	}

	@Override
	public void sdkDestroy() {
		LogUtil.log("client call: sdkDestroy() ");
		// Unlike the other guards, this one tolerates a missing request. Clearing request
		// afterwards makes the next init rebuild it and makes onPause or onStop clear instance.
		if( instance == null){
			throw new IllegalStateException("please init instance frist ");
		}
		if(request != null){
			request.sdkDestroy();
			request = null;
		}
	}

	@Override
	public void onResume(Activity ctx) {
		LogUtil.log("client call: onResume() ");
		
		if(instance == null ){
			Log.d("QianYou","instance == null");
		}else{
			if(request != null){
				request.onResume(ctx);
			}
		}

	}

	@Override
	public void onPause(Activity ctx) {
		LogUtil.log("client call: onPause() ");
		
		// request is null only before the first init or after sdkDestroy; clearing instance here
		// makes later guarded calls throw until getInstace runs again.
		if(request == null){
			Log.d("QianYou","onPause---- After sdkDestroy ");
			instance = null;
		}else{
			request.onPause(ctx);
		}
	
	}

	@Override
	public void onStart(Activity ctx) {
		LogUtil.log("client call: onStart() ");
		if(instance == null ){
			Log.d("QianYou","instance == null");
		}else{
			if(request != null){
				request.onStart(ctx);
			}
		}
		
	}

	@Override
	public void onStop(Activity ctx) {
		LogUtil.log("client call: onStop() ");
		
		// Same teardown step as onPause, for whichever of the two callbacks runs first after
		// sdkDestroy.
		if(request == null){
			Log.d("QianYou","onStop---- After sdkDestroy ");
			instance = null;
		}else{
			request.onStop(ctx);
		}
	}
	

	@Override
	public void onActivityResult(Activity ctx, int requestCode, int resultCode,
			Intent data) {

		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} else {
			request.onActivityResult(ctx, requestCode, resultCode, data);
		}

	}

	@Override
	public void onNewIntent(Activity ctx, Intent data) {

		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} 

		// Repeats initRequest's reflective construction for a new intent that arrives before init
		// or after sdkDestroy.
		if(request == null){
			try {
				Log.e(TAG,"========================== onNewIntent Class.forName init LSManager 1=========================");
				Class<?> managerClass = Class.forName("com.fenlerio.sdkall.LSManager");
				Constructor<?> constructor = managerClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				constructor.newInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e(TAG,"==================Exception in init LSManager 2 =====================");
				Log.e(TAG,"Exception in init LSManager = " + e1.getMessage());
			}
		}
		if(request == null){
			throw new NullPointerException("reuqest == null because  please newinstance sdkReqest in LSManager()");
		}
		request.onNewIntent(ctx, data);
	}

	@Override
	public void setcurrentmCtx(Activity ctx) {

		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		} else {
			request.setcurrentmCtx(ctx);
		}

	}

	

	/**
	 * Scans every installed package and compares names case-insensitively; an empty list or no
	 * match gives false.
	 */
	private boolean isApkInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		boolean installed = false;

		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				installed = true;
				break;
			} else {
				installed = false;
			}
		}
		return installed;
	}

	/**
	 * Copies the bundled asset Lib_MiwanShareUtil.apk to mi/MiwanShareUtil.apk under external
	 * storage, deleting any old copy first. It then starts an ACTION_VIEW intent for the file as a
	 * package archive, which opens the system installer. It needs mCtx from init.
	 */
	private void installShareUtilApk() {
		AssetManager assManager = mCtx.getAssets();
		try {

			InputStream ins = assManager.open("Lib_MiwanShareUtil.apk");
			if (ins != null) {
				String sdCardDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String path = sdCardDir + "/mi/MiwanShareUtil.apk";
				File apkFile = new File(path);
				if (apkFile.exists()) {
					apkFile.delete();
				}
				try {
					apkFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop; each pass writes only
					// the count bytes actually read.
					while ((count = ins.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					// 关闭资源
					fos.close();
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				mCtx.startActivity(intent);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void loadEmptyData(int what, Response response) {
		// The load, permission and app-id methods forward without the instance guard, so init must
		// already have built request.
		request.loadEmptyData(what,response);
	}

	@Override
	public void loadData(int what, Response response) {
		request.loadData(what,response);
	}

	@Override
	public void loadEmptyData2(int what, Response response) {
		request.loadEmptyData2(what, response);
	}

	@Override
	public void loadData2(int what, Response response) {
		request.loadData2(what, response);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		request.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public String getGameAppId() {
		return request.getGameAppId();
	}

	/**
	 * The constructed object is discarded here, so request becomes non-null only if code run by
	 * that constructor assigns it. Any reflection failure is logged and swallowed, which leaves
	 * request null for init's check.
	 */
	public void initRequest() {
		try {

			Log.e(TAG,"==========================Class.forName init LSManager 1=========================");
			Class<?> managerClass = Class.forName("com.fenlerio.sdkall.LSManager");
			Constructor<?> constructor = managerClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			constructor.newInstance();
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e(TAG,"==================Exception in init LSManager 2 =====================");
			Log.e(TAG,"Exception in init LSManager = " + e1.getMessage());
		}


	}
	
}
