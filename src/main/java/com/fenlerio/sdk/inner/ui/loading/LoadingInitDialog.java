/*
 * Runs SDK initialization behind a loading dialog. onCreate starts startInitThread, which checks
 * the channel read from manifest metadata and the app id and key, then fills the shared BaseInfo
 * on a worker thread. Every outcome ends in exitInit. On success it marks ControlCenter
 * initialized and fires its init callback; otherwise it reports code -1 with whatever errorMsg
 * holds, so errorMsg must be set before each failure call.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.InitInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.FileUtils;
import com.fenlerio.sdk.inner.utils.task.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LoadingInitDialog extends LoadingBase {
	/**
	 * Outcome codes for exitInit; any value other than INIT_SUCCESS is handled as a failure.
	 */
	private final int INIT_SUCCESS = 1;
	private final int INIT_FAIL = 2;
	private Context mContext;
	private String errorMsg;
	private BaseInfo baseInfo;
	private String appId,appKey;
	private final int PER_CAMERA = 3;

	public LoadingInitDialog(BaseInfo baseInfo, Context context, String appId,String appKey) {
		super(context, "    " + CommonFunctionUtils.getAppName(context), "正在初始化...", false);
		this.baseInfo = baseInfo;
		mContext = context;
		this.appId = appId;
		this.appKey = appKey;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startInitThread(mContext,appId,appKey);
	}



	/**
	 * 退出初始化界面
	 */
	private void exitInit(int what) {
		// The UI closes first for both outcomes, so the init or error callback runs after the
		// dialog is gone.
		ControlUI.getInstance().closeSDKUI();
		if (what == INIT_SUCCESS) {
			ControlCenter.getInstance().setInitOK();
			ControlCenter.getInstance().onInit();
		}else{
			ControlCenter.getInstance().onResult(-1, errorMsg);
		}
	}

	private String getChannel(Context mContext) {
		// Concatenation turns the integer metadata value into text, so an integer -1 becomes the
		// string "-1", which startInitThread treats as a missing channel.
		String mateData = Utils.getIntNoXMeTaData(mContext, "com_pgame_channel")+"";
		Log.e("SDK", "mate channel---->>>" + mateData);
		return mateData;
	}


	public void startInitThread(final Context context,final String appId,final String appKey){
		baseInfo.gChannnel = getChannel(context);
		if (baseInfo.gChannnel.equalsIgnoreCase("-1")) {
			errorMsg = "获取渠道channel失败";
			exitInit(INIT_FAIL);
		}else{


			// This check runs after the channel check, so a bad channel is reported even when
			// appId or appKey is also empty.
			if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
				errorMsg = "参数不能为空";
				exitInit(INIT_FAIL);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							baseInfo.gAppId = appId;
							baseInfo.gAppKey = appKey;
							baseInfo.UUID = CommonFunctionUtils
									.getAndroidId(mContext);
							
							baseInfo.gIMSI = CommonFunctionUtils.creatUUID(mContext);
							System.out.println("gIMSI:" + baseInfo.gIMSI
									+ " UUID:" + baseInfo.UUID);
							baseInfo.ipAddress = CommonFunctionUtils
									.getStringIPAdress(mContext);
							ControlCenter.getInstance().getmLoginService()
									.notifyInitSDK(mContext);
							
							LogUtil.e("SDK","UUID = " +baseInfo.UUID);
							
							uiState.adapterScreen(mContext);
							// The last saved account becomes the current login; a null or empty
							// list leaves baseInfo.login unchanged.
							baseInfo.loginList = (ArrayList) FileUtils
									.getTxtFileInfo(mContext);

							if (baseInfo.loginList != null
									&& baseInfo.loginList.size() > 0) {
								baseInfo.login = baseInfo.loginList
										.get(baseInfo.loginList.size() - 1);
							}
							baseInfo.gSessionId = null;
							String androidVersion = null;
							String manufacturer = null;
							String model = null;
							int sdkVersion = Build.VERSION.SDK_INT;
							androidVersion = android.os.Build.VERSION.RELEASE;
							manufacturer = android.os.Build.MANUFACTURER;
							model = android.os.Build.MODEL;
							InitInfo initInfo = InitInfo.getInstance();
							initInfo.setAndroidVersion(androidVersion);
							initInfo.setManufacturer(manufacturer);
							initInfo.setModel(model);
							showFixTime();
							// Success is reported only after every step above has finished. An
							// exception in any of them skips to the catch and reports the generic
							// failure instead.
							exitInit(INIT_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
							errorMsg = "初始化失败";
							exitInit(INIT_FAIL);
						}
					}

					
				}).start();
			}
		
		
		}
	}
	
}
