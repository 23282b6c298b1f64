/*
 * A dialog that binds a phone number to an account after checking the account's name and password.
 * Tapping the code label checks the phone field, then requests a code on a worker thread. On
 * success it starts a timer that posts a tick every second to the handler, which counts 120
 * seconds down on the label. Submitting checks the fields, then calls bindingPhone on a worker
 * thread. The handler is where those threads' results become toasts, label changes or the SDK UI
 * closing, and the timer and countdown fields are shared between the handler, the worker threads
 * and the dismiss listener.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.app.Activity;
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

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机弹出框
 */
public class NewBindMobileDialog extends LoginBase implements View.OnClickListener {

  private EditText edt_mobile,edt_code,edt_user,edt_psw;
  private TextView tv_get_code;
  private Button  btn_commit_bind;
  private ImageView iv_close;
  
  /**
   * At most one timer runs at a time. It is replaced by doCountDownTime, dropped when the
   * countdown reaches zero or the bind succeeds, and cancelled when the dialog is dismissed.
   */
  private Timer timer;
  
  /**
   * Seconds left before another code may be requested. Each tick subtracts one, and the value is
   * reset to 120 once it reaches zero.
   */
  private int countDownTime = 120;

	/**
	 * Receives messages from worker and timer threads so toasts and label changes run on the
	 * handler's thread. what 10001 carries error text in obj, 10002 means the bind succeeded, and
	 * 1 is a countdown tick.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 10001) {
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
			} else if (msg.what == 10002) {
				// 提示绑定成功
				Toast.makeText(mContext, "绑定成功!", Toast.LENGTH_LONG).show();
				
				ControlUI.getInstance().closeSDKUI();
			}else if(msg.what == 1){
				
				// The first tick fires with no delay, so the label shows "119s" at once. After 119
				// more ticks, one second apart, it reaches 0 and the label is enabled again.
				countDownTime -- ;
				tv_get_code.setText(countDownTime + "s");
				tv_get_code.setEnabled(false);
				
				if (countDownTime == 0) {
					tv_get_code.setEnabled(true);
					tv_get_code.setText("获取验证码");
					// Restoring 120 here means the next successful code request starts a full
					// countdown.
					countDownTime = 120;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			}
		}
	};
  
  public NewBindMobileDialog (Context context) {
    super(context);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(MYXRes.layout.myx_bind_mobile);
    btn_commit_bind = (Button) findViewById(MYXRes.id.btn_commit_bind);
    tv_get_code = (TextView) findViewById(MYXRes.id.tv_get_code);
    edt_code = (EditText) findViewById(MYXRes.id.edt_code);
    edt_mobile = (EditText) findViewById(MYXRes.id.edt_mobile);
    iv_close = (ImageView) findViewById(MYXRes.id.iv_close);
    edt_user = (EditText) findViewById(MYXRes.id.edt_user);
    edt_psw = (EditText) findViewById(MYXRes.id.edt_psw);
    tv_get_code.setOnClickListener(this);
    btn_commit_bind.setOnClickListener(this);
    iv_close.setOnClickListener(this);
    // With cancel disabled, the back key and outside touches do not dismiss the dialog, so the
    // close icon is the way out.
    setCancelable(false);
    setOnDismissListener(new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Stops tick messages from reaching the handler once the dialog is gone.
			if (timer != null) {
				timer.cancel();
			}
		}
	});
  }

	@Override
	public void onClick(View v) {
		if (v == btn_commit_bind) {
			commitBind();
		} else if (v == tv_get_code) {
			getMobileCode();
		} else if (v == iv_close) {
			// Closing goes back to the login screen through ControlUI instead of calling dismiss
			// directly.
			ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
		}
	}

	private void getMobileCode() {
		// Validation runs on the click thread because it shows toasts, and only a valid number
		// starts the network thread.
		if (isCheckMobile()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpResultData reusltData = ControlCenter.getInstance().getmLoginService()
							.sendAuthMsg(edt_mobile.getText().toString(), "1");
					if (reusltData.code == 1) {
						// Called from the worker thread. The method is synchronized, so two quick
						// successes cannot leave two timers running.
						doCountDownTime();
					} else {
						sendFail2Handler(reusltData.msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Cancels any earlier timer before scheduling a new one. Without this, repeated requests would
	 * stack timers and the label would count down faster.
	 */
	private synchronized void doCountDownTime() {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}, 0, 1000);
	}

	
	/**
	 * 绑定手机号
	 */
	private void commitBind() {
		// Account and password are checked first. If either is empty, the method returns before
		// the phone or code is looked at.
		final String account = edt_user.getText().toString().trim();
		final String psw = edt_psw.getText().toString().trim();
		if(TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)){
			Toast.makeText(mContext, "账号和密码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		
		final String phoneNum = edt_mobile.getText().toString().trim();
		final String phoneCode = edt_code.getText().toString().trim();
		// An empty code goes to the "验证码不正确" branch. Otherwise isCheckBindMobile checks the phone
		// and code again before the request is sent.
		if(!TextUtils.isEmpty(phoneCode)){
			if (isCheckBindMobile()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpResultData result = ControlCenter.getInstance().getmLoginService()
								.bindingPhone(account, psw, phoneNum, phoneCode);
						if (result.code == 1) {
							// Stops the countdown on success so no more ticks arrive after the SDK
							// UI closes.
							if(timer != null){
								timer.cancel();
								timer = null;
							}
							
							Message msg = new Message();
							msg.what = 10002;
							handler.sendMessage(msg);
						} else {
							sendFail2Handler(result.msg);
						}
					}
				}).start();
			}
		}else{
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mContext, "验证码不正确", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
  
	/**
	 * Wraps server text in a what-10001 message so the toast is shown by the handler rather than
	 * by the worker thread.
	 */
	private void sendFail2Handler(String obj){
			Message msg = new Message();			
			msg.obj = obj;
			msg.what = 10001;
			handler.sendMessage(msg);
	}
  
  /**
   * Passes only when the text is exactly 11 characters long, so a 10-character or a 12-character
   * entry both fail.
   */
  private boolean isCheckMobile() {
    boolean result = true;
    if (TextUtils.isEmpty(edt_mobile.getText().toString())
        || edt_mobile.getText().toString().length() != 11) {
      result = false;
      Toast.makeText(mContext, "手机号码不能低于11位!", Toast.LENGTH_LONG).show();
    }
    return result;
  }

  /**
   * Checks the phone length, then whether the code is empty. Only the first failing check shows a
   * toast, and true needs both to pass.
   */
  private boolean isCheckBindMobile() {
	    boolean result = false;
	  if (TextUtils.isEmpty(edt_mobile.getText().toString())
	        || edt_mobile.getText().toString().length() != 11) {
	      Toast.makeText(mContext, "手机号码不能低于11位!", Toast.LENGTH_LONG).show();
	    } else if(TextUtils.isEmpty(edt_code.getText().toString())){
	    	Toast.makeText(mContext, "验证码不能为空!", Toast.LENGTH_LONG).show();
	    }else {
	      result = true;
	    }
	    
	    return result;
  }

  

  /**
   * Inflates the same layout as onCreate. The cast needs that layout's root to be a LinearLayout.
   */
  @Override
  protected LinearLayout createContent (Context context) {
    LayoutInflater lf = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) lf.inflate(
        MYXRes.layout.myx_bind_mobile, null);
    return view;
  }

}
