/*
 * Shows a sequence of asset images full screen, one every time milliseconds, and dismisses itself
 * after the last one. onStart posts the next runnable, which shows pics[index], advances index and
 * reposts itself. index is never reset.
 */
package com.fenlerio.sdkall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.fenlerio.sdkall.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 闪屏：依次显示assets中的图片，每张time毫秒，显示完后关闭
 */
public class SplashDialog extends Dialog {

	private final List<String> pics;
	private final int time;
	private final ImageView ivSplash;
	/**
	 * Built with the no-argument constructor, the Handler binds to the looper of the thread that
	 * creates the dialog, so that thread must have one.
	 */
	private final Handler handler = new Handler();
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// An empty list dismisses at once. Otherwise dismissal comes one interval after the
			// last picture, so 3 pictures at 2500 ms stay up for 7.5 s.
			if (index >= pics.size()) {
				dismiss();
				return;
			}
			// index moves on before loading, so a picture that fails to open is skipped and the
			// previous one stays on screen, while the wait still applies.
			String pic = pics.get(index++);
			try (InputStream in = getContext().getAssets().open(pic)) {
				ivSplash.setImageBitmap(BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				LogUtil.log("splash pic error: " + pic);
			}
			handler.postDelayed(this, time);
		}
	};

	public SplashDialog(Context context, List<String> assetspics, int time) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.pics = assetspics;
		this.time = time;
		setCancelable(false);
		ivSplash = new ImageView(context);
		ivSplash.setBackgroundColor(Color.WHITE);
		ivSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(ivSplash);
	}

	@Override
	protected void onStart() {
		super.onStart();
		handler.post(next);
	}
}
