/*
 * A prompt dialog offering to bind a phone number, with three buttons. Any button first closes the
 * SDK UI. "Bind" then opens the bind-mobile screen, "ignore once" does nothing more, and "never
 * remind" calls setTip on the current login and saves the whole login list to SharedPreferences.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;

/**
 * 绑定提示弹出框
 */
public class NewBindingTipDialog extends LoginBase implements View.OnClickListener  {

  // 去绑定按钮
  private Button btn_binding;
  // 忽略一次
  private Button btn_ignore_now;
  // 不再提示
  private Button btn_ignore_always;
  
  
  public NewBindingTipDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(MYXRes.layout.myx_go_bind_mobile);
    btn_binding = (Button) findViewById(MYXRes.id.btn_go_bind_mobile);
    btn_ignore_now = (Button) findViewById(MYXRes.id.btn_lgnore);
    btn_ignore_always = (Button) findViewById(MYXRes.id.btn_no_hint);
    
    btn_binding.setOnClickListener(this);
    btn_ignore_now.setOnClickListener(this);
    btn_ignore_always.setOnClickListener(this);
    
  }

  @Override
  public void onClick (View v) {
    // Closing before the branch means every button dismisses the prompt, whichever one was
    // pressed.
    ControlUI.getInstance().closeSDKUI();
  	BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

    if (v == btn_binding) {
        ControlUI.getInstance().startUI(mContext,ControlUI.LOGIN_TYPE.BINDMOBILE);
    } else if (v == btn_ignore_now) {
    	// 忽略一次：只关闭界面
    } else if (v == btn_ignore_always) {
    	// The flag set on baseInfo.login is only kept on disk because the whole loginList is
    	// written to SharedPreferences on the next line.
    	baseInfo.login.setTip();
        CommonFunctionUtils.setLoginListToSharePreferences(mContext, baseInfo.loginList);
    }
  }

  /**
   * Inflates the same layout as onCreate. Its root must be a LinearLayout for the cast to succeed.
   */
  @Override
  protected LinearLayout createContent(Context context) {
    LayoutInflater lf = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout view = (LinearLayout) lf.inflate(
        MYXRes.layout.myx_go_bind_mobile, null);
    return view;
  }

}
