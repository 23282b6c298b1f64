/*
 * Logs an account in behind a cancelable loading dialog. onCreate registers mHandler with
 * ControlUI and starts a LoginThread, which calls the login service off the main thread, fills
 * BaseInfo, the saved accounts and the float-icon Constants on success, and posts the result code
 * to whatever handler ControlUI holds. mHandler closes the dialog and routes by that code.
 * Cancelling clears the registered handler, so a late result from the thread is dropped.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.platform.MyClickListener;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.Constants;
import com.fenlerio.sdk.inner.utils.FileUtils;

public class LoadingLoginDialog extends LoadingBase {
	private Context mContext;
	private String acc;
	private String psd;
	/**
	 * Static so the static cancel listener can interrupt it; it holds the thread of the most
	 * recently created dialog.
	 */
	static LoginThread loginThread;
	
	
	public LoadingLoginDialog(Context context, String account, String password) {
		super(context, account, "正在登录...", true,myClickListener);
		mContext = context;
		acc = account;
		psd = password;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The handler must be registered before the thread starts, because the thread looks it up
		// through ControlUI when it finishes.
		ControlUI.setmHandler(mHandler);
		loginThread = new LoginThread(mContext, acc, psd);
		loginThread.start();
	}
	public class LoginThread extends Thread {
		private String mAccount;
		private String mPassword;
		private Context mContext;

		public LoginThread(Context mContext, String mAccount,
				String mPassword) {
			this.mAccount = mAccount;
			this.mPassword = mPassword;
			this.mContext = mContext;
			
		}

		@Override
		public void run() {
			int what = 0;
			try {
				// The two-second pause leaves time for a cancel click to interrupt the sleep. The
				// InterruptedException lands in the catch, and because the handler was already
				// cleared, that outcome is never posted.
				sleep(2000);
				Log.e("SDK", "login mAccount: "+ mAccount);
				HttpResultData result = ControlCenter.getInstance()
						.getmLoginService().login("", mAccount, mPassword, "1");
				Log.e("SDK", "login result : " + result.toString());
				// The server code doubles as the message code for mHandler. 1 is success, -20
				// passes through with errorMsg untouched, and any other code carries the server
				// message.
				what = result.code;
				String msg = result.msg;
				if (what == 1) {
					//登录成功后上报登录统计
					GameReportHelper.onEventLogin("user_login", true);
					
					BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
					baseInfo.gSessionId = result.data.getString("token");
     				baseInfo.gUid = result.data.getString("user_id");
     				
     				ControlCenter.getInstance().getBaseInfo().trueNameUrl = result.data.getString("url");
     				
     				LoginResult loginResult = new LoginResult();
     				loginResult.setUid(result.data.getString("user_id"));
     				loginResult.setUser_type(result.data.getString("user_type"));
     				loginResult.setUsername(mAccount);
     				loginResult.setToken(result.data.getString("token"));
					loginResult.setExtension(result.toString());
					baseInfo.loginResult = loginResult;
					ControlCenter.getInstance().getBaseInfo().loginResult = loginResult;
					FileUtils.saveUser(mContext, mAccount, mPassword);
					CommonFunctionUtils.update_loginList(mContext, baseInfo.loginList, mAccount, mPassword);
					
					if (!baseInfo.loginList.isEmpty()) {
						baseInfo.login = baseInfo.loginList.get(baseInfo.loginList.size() -1);
					}
				//查询是否显示浮标
					// 同步接口
					HttpResultData results = ControlCenter.getInstance().getmLoginService().isShowFloat(result.data.getString("user_id"));
					LogUtil.e("float", "----->>" + results.toString());
					if(results.code == 1){
						System.out.println("float data-->>" + results.data.toString());
						String descText = results.data.getString("text");
						String publiNname = results.data.getString("name");
						String imgUrl = results.data.getString("image");
						
						Constants.descText = descText;
						Constants.publiNname = publiNname;
						Constants.imgUrl = imgUrl;
						baseInfo.loginResult.setIsShowfloat(1);
					}
				} else if(what == -20){
					
				}else{
					errorMsg = msg;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, such as a missing field in result.data, becomes code 0, which the
				// handler shows as a login error.
				what = 0;
				errorMsg = "登录异常";
			}
			// 关闭登录界面
			if (ControlUI.getmHandler() != null) {
				ControlUI.getmHandler().sendEmptyMessage(what);
			}
		}
	}
	/**
	 * The no-argument Handler uses the Looper of the thread that constructs the dialog. errorMsg
	 * is read here after the worker has written it.
	 */
	private Handler mHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void handleMessage(Message msg) {
			ControlUI.getInstance().closeSDKUI();
			if (msg.what == 1) {
				//登录成功回调
				ControlCenter.getInstance().onLoginResult(ControlCenter.getInstance().getBaseInfo().loginResult);
				
				//登录成功，IS_AUTOLOGIN = true表示自动登录了
				Constants.IS_AUTOLOGIN = true;
				
				//判断是否跳转实名认证界面
				
				if (ControlCenter.getInstance().getBaseInfo().trueNameUrl != null && (!ControlCenter.getInstance().getBaseInfo().trueNameUrl.equals(""))) {
					//跳转实名认证界面
					LogUtil.e("SDK", "---------- switch -20 ---------");
					// A non-empty trueNameUrl takes precedence over the bind-phone tip, so at most
					// one follow-up screen opens.
					ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION);	
				} else if (ControlCenter.getInstance().getBaseInfo().login.isTip()) {
					//提示绑定手机
					ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.BINDTIP);
				}
			} else if (msg.what == 2) {
				//登录界面点击取消
				LogUtil.e("SDK", "---------- switch 2 ---------");
				
				//取消登录，Constants.IS_AUTOLOGIN = false表示需要展示登录界面
				Constants.IS_AUTOLOGIN = false;
				
				ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
				
				Toast.makeText(mContext, "登录取消", Toast.LENGTH_LONG).show();
			} else if(msg.what == -20){
				
				LogUtil.e("SDK", "---------- switch -20 ---------");
				
			} else {
				LogUtil.e("SDK", "---------- login handler else ---------");
				
				// Every remaining code, including 0 from an exception, reopens the login screen
				// and sends -2 with errorMsg to the game.
				Constants.IS_AUTOLOGIN = false;
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
				ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
				ControlCenter.getInstance().onResult(-2, errorMsg);
			}
		}
	};
	private String errorMsg;
	
	static MyClickListener myClickListener=new MyClickListener() {
		
		@Override
		public void myOnClick(View v) {
			try{
				// Code 2 is posted before the handler is cleared, so the cancel branch still runs,
				// while any later post from the login thread finds no handler.
				ControlUI.getmHandler().sendEmptyMessage(2);
				// 登录线程的结果不再送达
				ControlUI.setmHandler(null);
				loginThread.interrupt();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
}
