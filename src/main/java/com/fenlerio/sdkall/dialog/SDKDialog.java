/*
 * A loading dialog that cannot be cancelled, showing a spinner next to a message. showDialog sets
 * the text and shows the dialog if it is hidden.
 */
package com.fenlerio.sdkall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class SDKDialog extends Dialog {

	private TextView tvMsg;

	public SDKDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These paddings are raw pixels, not dp, so the spacing looks smaller on denser screens.
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		tvMsg = new TextView(context);
		tvMsg.setPadding(30, 0, 0, 0);
		layout.addView(tvMsg);
		setContentView(layout);
	}

	public void showDialog(String msg) {
		tvMsg.setText(msg);
		// Calling showDialog while the dialog is already showing only swaps the message.
		if (!isShowing()) {
			show();
		}
	}
}
