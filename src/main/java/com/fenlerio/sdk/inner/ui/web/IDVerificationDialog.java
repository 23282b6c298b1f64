/*
 * Shows the real-name verification page in a full-screen dialog that cannot be cancelled. onCreate
 * builds the view tree with createUI, then sets up and loads the WebView that createUI created.
 * The page URL is read from ControlCenter's base info when the dialog is created. The only way out
 * is the "关闭" label, which hands closing to ControlUI rather than dismissing here.
 */
package com.fenlerio.sdk.inner.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;

/**
 * 实名认证网页（BaseInfo.trueNameUrl）
 */
public class IDVerificationDialog extends BaseDialog {

    private WebView mWebView;

    public IDVerificationDialog(Context context) {
        super(TYPE.ID_VERIFICATION, context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 for both width and height is MATCH_PARENT, so the layout fills the dialog window.
        setContentView(createUI(this.mContext), new ViewGroup.LayoutParams(-1, -1));
        // These steps must come after setContentView, because mWebView is only assigned inside
        // createUI and would still be null before it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // opening an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(ControlCenter.getInstance().getBaseInfo().trueNameUrl);
        // Back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);
    }

    private LinearLayout createUI(Context con) {
        LinearLayout root = new LinearLayout(con);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ly_top = uiUtils.createLayout(uiUtils.LAYOUT.WEB_TITLE, con);
        ly_top.setOrientation(LinearLayout.HORIZONTAL);
        ly_top.setGravity(Gravity.CENTER);

        TextView tv_title = new TextView(con);
        tv_title.setText("实名认证");
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(ajustFontSize(10));

        TextView tv_close = new TextView(con);
        tv_close.setText("关闭");
        tv_close.setGravity(Gravity.CENTER_VERTICAL);
        tv_close.setTextColor(Color.WHITE);
        tv_close.setTextSize(ajustFontSize(8));
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUI.getInstance().closeSDKUI();
            }
        });

        // The blank View gets the same argument as tv_close, so the two sides of the bar match and
        // the title stays in the middle.
        ly_top.addView(new View(con), getLayoutParamH(1));
        ly_top.addView(tv_title, getLayoutParamH(6));
        ly_top.addView(tv_close, getLayoutParamH(1));

        mWebView = new WebView(con);
        root.addView(ly_top, getLayoutParamV(2));
        // screenOrientation picks the WebView's size argument: 10 when it is 0 and 15 otherwise,
        // while the title bar takes 2 either way.
        root.addView(mWebView, getLayoutParamV(uiState.screenOrientation == 0 ? 10 : 15));
        return root;
    }
}
