/*
 * A code-built progress dialog showing a title, a spinner with a message, and an optional cancel
 * button. Back-key and outside taps cannot close it, so it goes away only when code dismisses it
 * or the cancel listener acts. It records when its content was built, so that a worker thread can
 * call showFixTime to pad the wait and keep the dialog visible for at least one second.
 */
package com.fenlerio.sdk.inner.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlerio.sdk.inner.platform.MyClickListener;
import com.fenlerio.sdk.inner.ui.uiUtils;

/**
 * 加载框：标题、进度和提示文字，可带取消按钮
 */
public class LoadingBase extends Dialog {
	/** 加载框至少显示的时间 */
	private static final long FIX_TIME = 1000;
	private String title;
	private String message;
	private boolean showCancel;
	private MyClickListener cancelListener;
	/**
	 * Stays 0 until onCreate runs, that is, until the dialog is first shown. If showFixTime is
	 * called before then, left is negative and it does not sleep.
	 */
	private long createTime;

	public LoadingBase(Context context, String title, String message, boolean showCancel) {
		// No cancel listener: if showCancel is true, the button is still added, but clicking it
		// does nothing.
		this(context, title, message, showCancel, null);
	}

	public LoadingBase(Context context, String title, String message, boolean showCancel, MyClickListener cancelListener) {
		super(context);
		this.title = title;
		this.message = message;
		this.showCancel = showCancel;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		int padding = uiUtils.getDipSize(16);
		LinearLayout root = uiUtils.createLayout(uiUtils.LAYOUT.LOGIN_BASE, context);
		root.setPadding(padding, padding, padding, padding);

		TextView tv_title = new TextView(context);
		tv_title.setText(title);
		tv_title.setTextColor(Color.BLACK);
		root.addView(tv_title);

		LinearLayout ly_progress = new LinearLayout(context);
		ly_progress.setGravity(Gravity.CENTER_VERTICAL);
		ly_progress.addView(new ProgressBar(context));
		TextView tv_message = new TextView(context);
		tv_message.setText(message);
		tv_message.setTextColor(Color.DKGRAY);
		ly_progress.addView(tv_message);
		root.addView(ly_progress);

		if (showCancel) {
			Button btn_cancel = new Button(context);
			btn_cancel.setText("取消");
			btn_cancel.setOnClickListener(cancelListener);
			root.addView(btn_cancel);
		}
		setContentView(root);
		// Back-key and outside taps cannot close it.
		setCancelable(false);
		// Taken after the views are built, so the minimum display time counts from here.
		createTime = SystemClock.uptimeMillis();
	}

	/**
	 * 在工作线程中调用：加载框显示不足 FIX_TIME 时等到满为止
	 */
	public void showFixTime() {
		// Example: created at uptime 5000 and called at 5300 gives left = 1000 - 300 = 700 ms of
		// sleep. Called at 6200, left is negative and it returns at once.
		long left = FIX_TIME - (SystemClock.uptimeMillis() - createTime);
		if (left > 0) {
			// Blocks the calling thread; on the main thread it would freeze the very dialog it is
			// waiting on.
			SystemClock.sleep(left);
		}
	}
}
