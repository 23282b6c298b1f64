/*
 * Base for the login-flow dialogs. It stores the Context for subclasses and removes the title bar
 * in onCreate, so subclasses must call super.onCreate before setContentView. createContent is left
 * for each subclass to supply a view.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * 登录类界面的基类，界面由子类的布局给出
 */
public abstract class LoginBase extends Dialog {
  protected Context mContext;

  public LoginBase(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  /**
   * 界面内容
   */
  protected abstract LinearLayout createContent(Context context);
}
