/*
 * A dialog that resets an account's password using a phone verification code. Requesting a code
 * checks the account, phone and number format, then calls sendAuthMsg on a worker thread. On
 * success a one-second timer drives the handler's 120-second countdown on the code label.
 * Submitting shows a loading dialog and calls resetPassword on a worker thread, which reports back
 * through MSG_AUTH_SUCCESS or MSG_AUTH_FAIL, with the failure text in the shared errorMsg field.
 * On opening, refreshAuthMsg starts the countdown if uiState.timeAuth is less than two minutes
 * old.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.loading.LoadingBase;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码 对话框
 */
public class NewForgetDialog extends LoginBase implements View.OnClickListener {

  private Button iv_close;
  private ImageView iv_back;
  private Button iv_reset;
  
  private EditText edt_user;
  private EditText edt_phone;
  private EditText edt_psw;
  private EditText edt_code;
  
  private TextView tv_get_code;
  /**
   * Handler message codes. Server error text for a failed code request uses what 10001 with the
   * text in obj.
   */
  private final int MSG_TIMER = 1;
  private final int MSG_AUTH_SUCCESS = 2;
  private final int MSG_AUTH_FAIL = 3;
  
  /**
   * Written by the reset worker thread just before it posts MSG_AUTH_FAIL, then read by the
   * handler to build the toast.
   */
  private String errorMsg;
  private Timer timer;
  private int countDownTime = 120;
  
  /**
   * Non-null while a reset request is in flight. The reset click returns early in that state, so
   * the request cannot be submitted twice.
   */
  private Dialog mLoadingDialog;
  /**
   * Read once when the dialog is constructed. The success handler uses this reference, not a fresh
   * lookup.
   */
  private BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
  
  private Handler handler = new Handler() {
	  
	  @Override
	  public void handleMessage(Message msg) {
		  
		// Works the same way as the bind dialog: the first tick shows "119s" at once, and the
		// 120th tick re-enables the label and resets the counter to 120.
		if (msg.what == MSG_TIMER) {
			// 开始倒计时  两分钟
			countDownTime -- ;
			
			tv_get_code.setText(countDownTime + "s");
		  	tv_get_code.setEnabled(false);
		  
		  	if (countDownTime == 0) {
		  	  tv_get_code.setEnabled(true);
		  	  tv_get_code.setText("获取验证码");
		  	  countDownTime = 120;
		  		if (timer != null) {
		  		  timer.cancel();
		  		  timer = null;
		  		}
		    }
		  } else if (msg.what == MSG_AUTH_SUCCESS) {
			  // 更新本地记录
			  if(baseInfo != null){
				  // Reads the account and new password from the fields at the moment of success
				  // and writes them into the stored login list.
				  CommonFunctionUtils.update_loginList(mContext, baseInfo.loginList, edt_user.getText().toString().trim(), edt_psw.getText().toString().trim());
			  }		 
	    	  Toast.makeText(mContext, "密码重置成功，请登录", Toast.LENGTH_SHORT).show();
	    	  closeLoading();
	    	  // Stops the countdown before moving to the login screen so no ticks arrive after
	    	  // this dialog is replaced.
	    	  if (timer != null) {
	    	    timer.cancel();
	    	    timer = null;
	    	  }
	    	  ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
		} else if (msg.what == MSG_AUTH_FAIL) {
				closeLoading();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 10001) {
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	  }
  };
  
  public NewForgetDialog (Context context) {
    super(context);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(MYXRes.layout.myx_reset);
    iv_back = (ImageView) findViewById(MYXRes.id.iv_back);
    iv_close = (Button) findViewById(MYXRes.id.iv_close);
    iv_reset = (Button) findViewById(MYXRes.id.iv_reset);
    tv_get_code = (TextView) findViewById(MYXRes.id.tv_get_code);
    edt_user = (EditText) findViewById(MYXRes.id.edt_user);
    edt_phone = (EditText) findViewById(MYXRes.id.edt_phone);
    edt_psw = (EditText) findViewById(MYXRes.id.edt_psw);
    edt_code = (EditText) findViewById(MYXRes.id.edt_code);
    
    tv_get_code.setOnClickListener(this);
    iv_back.setOnClickListener(this);
    iv_close.setOnClickListener(this);
    iv_reset.setOnClickListener(this);
    
    // With autoShow true, no code is sent. The countdown only starts if the last request recorded
    // in uiState.timeAuth was at most 120000 ms ago.
    refreshAuthMsg(null, true);
    
    // A non-empty uiState.resetPhone fills both the account and phone fields. The dismiss listener
    // clears it so the next opening starts empty.
    if(!TextUtils.isEmpty(uiState.resetPhone)){
    	edt_user.setText(uiState.resetPhone);
    	edt_phone.setText(uiState.resetPhone);
    }
    setCancelable(false);
    setOnDismissListener(new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (timer != null) {
				timer.cancel();
			}
			closeLoading();
			uiState.resetPhone = "";
		}
	});
  }

  @Override
  public void onClick (View v) {
    if (v == iv_back) {
    	// 返回按钮不做处理
    } else if (v == iv_close) {
    	ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
    } else if (v == tv_get_code) {
      // A code request needs both the account and phone fields filled. The new password and code
      // are not checked here.
      if (isInputEmpty()) {
        Toast.makeText(mContext, "输入不能为空!", Toast.LENGTH_SHORT).show();
      } else {
        final String phoneNum = edt_phone.getText().toString().trim();
        // This local errorMsg shadows the field, so a format error here never reaches the
        // MSG_AUTH_FAIL path.
        String errorMsg = checkPhoneInput(phoneNum);
        if (errorMsg != null) {
          Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
          return;
        }
        new Thread(new Runnable() {
			@Override
			public void run() {
				HttpResultData reusltData = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phoneNum,"1");
				
				  if(reusltData.code == 1){
					  doCountDownTime();
				  }else{
					  Message msg = new Message();
					  msg.obj = reusltData.msg;
					  msg.what = 10001;
					  handler.sendMessage(msg);
				  }
			}
		}).start();
      }
    } else if (v == iv_reset) {
      // Ignores taps while a reset is in flight. closeLoading clears the field and allows another
      // attempt.
      if (mLoadingDialog != null) {
        return;
      }
      doAuthing();
    }
  }
  
  /**
   * Synchronized and cancels any earlier timer, so a second successful request restarts the ticks
   * instead of doubling their rate.
   */
  private synchronized void doCountDownTime(){
	  if (timer != null) {
		  timer.cancel();
	  }
	  timer = new Timer();
	  timer.schedule(new TimerTask() {
		  
	      public void run() {
	        handler.sendEmptyMessage(MSG_TIMER);
	      }
	   },
	     0, 1000);
  }
  
  private void doAuthing () {
    final String acc = edt_user.getText().toString().trim();
    final String phone = edt_phone.getText().toString().trim();
    final String pass = edt_psw.getText().toString().trim();
    final String auth = edt_code.getText().toString().trim();
    // Checks run in this order: account, phone and password must be non-empty; the account must
    // differ from the password; the code must be non-empty. Only then does the request start.
    if (TextUtils.isEmpty(acc)
        || TextUtils.isEmpty(phone)
        || TextUtils.isEmpty(pass)) {
      Toast.makeText(mContext, "输入不能为空！",
          Toast.LENGTH_SHORT).show();
    } else if(acc.equals(pass)){
    	Toast.makeText(mContext, "账号和密码不能一样!", Toast.LENGTH_LONG).show();
    } else if (!TextUtils.isEmpty(auth)) {
      // Account names are stored in baseInfo before the request runs, so they are set even if the
      // reset fails.
      baseInfo.regName = acc;
      baseInfo.resetAcc = acc;
      showLoading();
      new Thread(new Runnable() {

		@Override
		public void run() {
			// Any exception becomes a generic MSG_AUTH_FAIL, which ensures the handler closes the
			// loading dialog.
			try {
		          HttpResultData result = ControlCenter.getInstance()
		              .getmLoginService().resetPassword(acc, pass, phone, auth);
		          LogUtil.d("重置密码", result.toString());
		          int what = result.code;
		          String msg = result.msg;
		          if (what ==1) {
		            BaseInfo baseInfo = ControlCenter.getInstance()
		                .getBaseInfo();
		            // The new password is kept in baseInfo only after the server returns code 1.
		            baseInfo.resetPass = pass;
		            handler.sendEmptyMessage(MSG_AUTH_SUCCESS);
		          } else {
		            errorMsg = msg;
		            handler.sendEmptyMessage(MSG_AUTH_FAIL);
		          }
		        } catch (Exception e) {
		          e.printStackTrace();
		          errorMsg="重置密码出错!";
		          handler.sendEmptyMessage(MSG_AUTH_FAIL);
		        }
		}
      }).start();
    } else {
      Toast.makeText(mContext, "验证码错误！", Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Example: a code requested 60 s ago gives 60000 ≤ 120000, so autoShow true goes on to start the
   * countdown, while 150 s ago returns at once. With autoShow false, a request is only sent once
   * more than 120 s have passed, and timeAuth is updated first.
   */
  private void refreshAuthMsg(final String phoneNum, boolean autoShow) {
    long currentTime = System.currentTimeMillis();
    if (autoShow) {
      if ((currentTime - uiState.timeAuth) > 120000L) {
        return;
      }
    } else {
      if ((currentTime - uiState.timeAuth) <= 120000L) {
        return;
      }
      uiState.timeAuth = currentTime;
      new Thread(new Runnable() {
		  
	        @Override
	        public void run () {
	          HttpResultData result = ControlCenter.getInstance().getmLoginService()
	              .sendAuthMsg(phoneNum, "1");
	          if (result.code != 1) {
	        	Message msg = new Message();		
	 			msg.obj = result.msg;
	 			msg.what = 10001;
	 			handler.sendMessage(msg);
	          }

	        }
	      }).start();
    }
    // Reached on both branches once the time check passes. An autoShow call starts the countdown
    // at 120 rather than at the time actually left.
    doCountDownTime();
  }

  private String checkPhoneInput (String phoneNum) {
    String errorMsg = null;
    // matches() tests the whole string, so a number with any extra characters fails.
    String telRegex = "[1][23456789]\\d{9}";// "[1]"代表第1位为数字1，"[23456789]"代表第二位为2至9，"\\d{9}"代表后面是可以是0～9的数字，有9位。
    if (TextUtils.isEmpty(phoneNum)) {
      errorMsg = "error：手机号为空！";
    } else if (11 != phoneNum.length() | !phoneNum.matches(telRegex)) {
      errorMsg = "error: 手机号码格式错误!";
    }
    return errorMsg;
  }

  private boolean isInputEmpty () {
	  final String acc = edt_user.getText().toString().trim();
	  final String phone = edt_phone.getText().toString().trim();
	  
    return TextUtils.isEmpty(acc)
        || TextUtils.isEmpty(phone);
  }

  @Override
  protected LinearLayout createContent (Context context) {
    LayoutInflater lf = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) lf.inflate(
        MYXRes.layout.myx_reset, null);
    return view;
  }

  /**
   * Setting the field to null is what lets the reset button be used again.
   */
  private void closeLoading () {
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
      mLoadingDialog = null;
    }
  }

  /**
   * Creates the loading dialog only if none is showing, so repeated calls keep a single instance.
   */
  private void showLoading() {
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingBase(mContext,
          edt_phone.getText().toString().trim(), "正在验证...", false);
      mLoadingDialog.show();
    }
  }
}
