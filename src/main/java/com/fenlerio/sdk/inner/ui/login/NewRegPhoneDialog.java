/*
 * Runs a phone-number registration dialog: the user enters a number, requests a verification code,
 * then submits the number, password and code. Network calls run on background threads and report
 * back through one Handler by message code, so UI updates happen on the thread that created the
 * dialog. The countdown timer, the loading dialog and errorMsg are shared between click handling,
 * the worker threads and the handler. On success it passes the entered phone and password to the
 * loading-login flow. On a duplicate-number failure it offers a way to password reset, and closing
 * the dialog clears the register flag and stops the timer.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import com.bytedance.applog.GameReportHelper;
import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.loading.LoadingBase;
import com.fenlerio.sdk.inner.ui.uiState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机注册页
 */
public class NewRegPhoneDialog extends LoginBase implements View.OnClickListener {
    private ImageView iv_back;
    private Button iv_close;
    private TextView tv_get_code;
    private EditText edt_phone;
    private EditText edt_psw;
    private EditText edt_code;
    private Button iv_regist;
    private Dialog mLoadingDialog;
    /**
     * Repeating one-second ticker for the code countdown; it is replaced by doCountDownTime and
     * cancelled when the count ends, on success and on dismiss.
     */
    private Timer timer;
    /**
     * Failure text written by the registration worker thread before it posts MSG_REG_FAIL; the
     * handler reads it to choose between the duplicate-number prompt and a plain toast.
     */
    private String errorMsg;
    /**
     * Message codes handled by handler; code 10001 is also used, carrying the send-code failure
     * text in msg.obj.
     */
    private final int MSG_TIMER = 2;
    private final int MSG_REG_SUCCESS = 1;
    private final int MSG_REG_FAIL = 3;


    public NewRegPhoneDialog(Context context) {
        super(context);
    }


    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    String account = "";
    String password = "";


    /**
     * Binds the views of the myx_regist layout and routes all four clickable views to onClick;
     * setCancelable(false) means the system back key does not close the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MYXRes.layout.myx_regist);


        iv_back = findViewById(MYXRes.id.iv_back);
        iv_close = findViewById(MYXRes.id.iv_close);
        iv_regist = findViewById(MYXRes.id.iv_regist);
        tv_get_code = findViewById(MYXRes.id.tv_get_code);
        edt_phone = findViewById(MYXRes.id.edt_phone);
        edt_psw = findViewById(MYXRes.id.edt_psw);
        edt_code = findViewById(MYXRes.id.edt_code);

        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_regist.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);

        setCancelable(false);

        // Runs however the dialog closes, so the countdown timer stops posting ticks once the
        // dialog is gone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                uiState.gIsRegsiter = false;
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    /**
     * Dispatches by view identity. Register is ignored while a loading dialog exists, so a second
     * registration request can't start until closeLoading clears mLoadingDialog.
     */
    @Override
    public void onClick(View view) {
        if (view == iv_back) {
            // the back button does nothing here
        } else if (view == iv_close) {
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        } else if (view == iv_regist) {
            if (mLoadingDialog == null) {
                doRegPhone();
            }
        } else if (view == tv_get_code) {
            // Requesting a code checks for an empty number first, then the format; only a valid
            // number starts a worker thread that calls sendAuthMsg with the number and "1".
            if (isInputEmpty()) {
                Toast.makeText(mContext, "输入不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                final String phoneNum = edt_phone.getText().toString().trim();
                String errorMsg = checkPhoneInput(phoneNum);
                if (errorMsg != null) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpResultData reusltData = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phoneNum, "1");
                            // A result code of 1 starts the countdown; any other code posts
                            // message 10001 with the server text, so the toast is shown from the
                            // handler rather than the worker thread.
                            if (reusltData.code == 1) {
                                doCountDownTime();
                            } else {
                                Message msg = new Message();
                                msg.obj = reusltData.msg;
                                msg.what = 10001;
                                handler.sendMessage(msg);

                            }
                        }
                    }).start();
                }
            }
        }
    }


    /**
     * Checks only the phone field, after trimming.
     */
    private boolean isInputEmpty() {
        String phone = edt_phone.getText().toString().trim();
        return TextUtils.isEmpty(phone);
    }


    /**
     * Returns null for a valid number, otherwise the error text to toast. The pattern needs a
     * leading 1, then a digit from 2 to 9, then nine more digits, so 13812345678 passes and
     * 11012345678 fails at its second digit; the length test repeats the 11-digit rule.
     */
    private String checkPhoneInput(String phoneNum) {
        String telRegex = "[1][23456789]\\d{9}";
        if (TextUtils.isEmpty(phoneNum)) {
            return "error：手机号为空！";
        } else if ((11 != phoneNum.length() | !phoneNum.matches(telRegex))) {
            return "error: 手机号码格式错误!";
        }
        return null;
    }


    /**
     * Inflates the same layout as onCreate and returns its root; no views of this copy are bound
     * here.
     */
    @Override
    protected LinearLayout createContent(Context context) {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) (lf.inflate(MYXRes.layout.myx_regist, null));


        return view;
    }


    /**
     * Seconds left on the code countdown; the handler lowers it once per tick and resets it to 120
     * when it reaches 0.
     */
    private int countDownTime = 120;

    /**
     * Cancels any running timer before scheduling a new one, so two timers don't tick the same
     * counter. The first tick fires at once, so the label reads 119s right away and then drops by
     * one each second. It is synchronized because the send-code worker thread calls it.
     */
    private synchronized void doCountDownTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        }, 0, 1000);
    }


    /**
     * All UI updates from the timer and the worker threads arrive here. MSG_TIMER shows the
     * remaining seconds and disables the code button; at 0 it re-enables the button, restores its
     * label, resets the count and stops the timer.
     */
    @SuppressLint("NewApi")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                countDownTime--;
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

            } else if (msg.what == MSG_REG_SUCCESS) {
                // Success reports a registration event, closes the loading dialog, stops the
                // countdown, and signs in with the phone and password read back from the fields.
                GameReportHelper.onEventRegister("user_phone_regist", true);
                closeLoading();
                Toast.makeText(mContext, "手机注册成功", Toast.LENGTH_SHORT).show();

                String phone = edt_phone.getText().toString().trim();
                String pass = edt_psw.getText().toString().trim();

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                ControlUI.getInstance().doLoadingLogin(phone, pass);
            } else if (msg.what == 10001) {
                Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
            } else if (msg.what == MSG_REG_FAIL) {
                // Only an exact match with the duplicate-number text from the server takes this
                // branch. It stores the number in uiState.resetPhone for the reset screen and
                // shows a non-cancellable choice between going to password reset and staying here.
                // Any other text is toasted. Each path closes the loading dialog so register can
                // be pressed again.
                if ("手机号已被注册".equals(errorMsg)) {
                    final Context context = ControlCenter.getInstance().getmContext();
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    uiState.resetPhone = edt_phone.getText().toString().trim();
                    alertDialog.setTitle("错误");
                    alertDialog.setMessage("该手机号已经注册过,是否修改该手机账号密码？");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "修改密码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            closeLoading();
                            ControlUI.getInstance().startUI(context, ControlUI.LOGIN_TYPE.FORGET);
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialog.dismiss();
                            closeLoading();
                        }
                    });

                    alertDialog.setCancelable(false);

                    alertDialog.show();
                } else {
                    closeLoading();
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 关闭加载中
     */
    private void closeLoading() {
        // Nulling the field is what lets onClick accept the register button again.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Trims the three fields and stores the code in the shared BaseInfo before validating. It
     * rejects any empty field and a password equal to the number, then shows loading and calls
     * regPhone on a worker thread, passing the phone number in both the first and third positions.
     * On code 1 it forwards the returned user_id through onRegResult before posting success. Any
     * other code, or any exception, sets errorMsg first and then posts MSG_REG_FAIL, so the
     * handler reads the new text.
     */
    private void doRegPhone() {
        final String phone = edt_phone.getText().toString().trim();
        final String auth = edt_code.getText().toString().trim();
        final String pass = edt_psw.getText().toString().trim();
        ControlCenter.getInstance().getBaseInfo().auth = auth;

        if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(auth)) {
            Toast.makeText(mContext, "输入不能为空！", Toast.LENGTH_SHORT).show();
        } else if (phone.equals(pass)) {
            Toast.makeText(mContext, "密码不能和账号一样！", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpResultData result = ControlCenter.getInstance().getmLoginService().regPhone(phone, pass, phone, auth);
                        int what = result.code;
                        String msg = result.msg;
                        if (what == 1) {
                            ControlCenter.getInstance().onRegResult(new RegResult(result.data.getString("user_id")));
                            handler.sendEmptyMessage(MSG_REG_SUCCESS);
                        } else {
                            errorMsg = msg;
                            handler.sendEmptyMessage(MSG_REG_FAIL);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMsg = "注册失败!";
                        handler.sendEmptyMessage(MSG_REG_FAIL);
                    }

                }
            }).start();
        }
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // Creates the loading dialog only when none exists, captioned with the trimmed phone
        // number and a status line.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingBase(mContext, edt_phone.getText().toString().trim(), "手机注册...", false);
            mLoadingDialog.show();
        }
    }

}
