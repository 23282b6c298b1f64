/*
 * Account and password screen built from the myx_login layout, found through MYXRes. The login
 * button checks that both fields are non-empty after trimming, then hands them to
 * ControlUI.doLoadingLogin, which replaces this dialog with the loading one. The register and
 * forget links also go through ControlUI, so this dialog never closes itself. The back key cannot
 * cancel it.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.platform.ControlUI;

/**
 * 账号登录页
 */
public class LoginDialog extends LoginBase implements View.OnClickListener {
  private EditText edt_user;
  private EditText edt_psw;
  private Button btn_login;
  private TextView tv_regist;
  private TextView tv_forget;

  public LoginDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // MYXRes.layout initialises on its first access, so MYXRes.conR must already be set at this
    // point.
    setContentView(MYXRes.layout.myx_login);
    edt_user = (EditText) findViewById(MYXRes.id.edt_user);
    edt_psw = (EditText) findViewById(MYXRes.id.edt_psw);
    btn_login = (Button) findViewById(MYXRes.id.btn_login);
    tv_regist = (TextView) findViewById(MYXRes.id.tv_regist);
    tv_forget = (TextView) findViewById(MYXRes.id.tv_forget);
    btn_login.setOnClickListener(this);
    tv_regist.setOnClickListener(this);
    tv_forget.setOnClickListener(this);
    setCancelable(false);
  }

  @Override
  public void onClick(View v) {
    if (v == btn_login) {
      // Trimming drops surrounding spaces from what is sent, and an entry of only spaces counts as
      // empty.
      String account = edt_user.getText().toString().trim();
      String password = edt_psw.getText().toString().trim();
      if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
        Toast.makeText(mContext, "账号和密码不能为空!", Toast.LENGTH_LONG).show();
      } else {
        // The values go straight to the loading dialog; this class stores nothing itself.
        ControlUI.getInstance().doLoadingLogin(account, password);
      }
    } else if (v == tv_regist) {
      ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REGIST);
    } else if (v == tv_forget) {
      ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.FORGET);
    }
  }

  @Override
  protected LinearLayout createContent(Context context) {
    // Returns a new, parentless copy of myx_login; the cast requires the layout's root to be a
    // LinearLayout.
    LayoutInflater lf = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) lf.inflate(
        MYXRes.layout.myx_login, null);
    return view;
  }
}
