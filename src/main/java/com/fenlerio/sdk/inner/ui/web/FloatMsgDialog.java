/*
 * Shows a popup anchored to the left that fills two text lines from Constants, copies
 * Constants.publiNname to the clipboard and loads an image from Constants.imgUrl into img_public.
 * onCreate does all of this in order: it binds the views, copies the name, then starts the image
 * download on a worker thread. The OkHttp callback decodes the response off the UI thread and
 * hands the Bitmap to the handler field, which sets it on img_public. The button launches another
 * app and cancels the dialog, and every dismissal restores the floating menu.
 */
package com.fenlerio.sdk.inner.ui.web;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.utils.Constants;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("NewApi")
public class FloatMsgDialog extends BaseDialog implements View.OnClickListener {

	Button bt_go2wx;
	ImageView img_public;
	TextView decsText1, decsText2;

	/**
	 * Created on the thread that builds the dialog, so handleMessage and posted runnables run
	 * there; img_public is already bound because the download starts only at the end of onCreate.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.e("SDK", "--------------- handleMessage -----------------");
			// msg.obj is null when BitmapFactory could not decode the body, and
			// setImageBitmap(null) then just clears the image.
			Bitmap bm = (Bitmap) msg.obj;
			img_public.setImageBitmap(bm);
		}
	};

	public FloatMsgDialog(Context context, ControlUI.WEB_TYPE webType) {
		super(TYPE.FLOAT_GIFT, context, false);
		this.mContext = context;
		baseInfo = ControlCenter.getInstance().getBaseInfo();
	}

	private BaseInfo baseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(MYXRes.layout.lswl_show_float);

		baseInfo = ControlCenter.getInstance().getBaseInfo();
		getWindow().setGravity(Gravity.LEFT);
		this.setCancelable(true);
		// Runs after the button's cancel() and also after a back-press cancel allowed by
		// setCancelable(true), so the menu comes back either way.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.e("SDK", "--------------- OnDismiss -----------------");
				ControlCenter.getInstance().showMenu();
				ControlCenter.getInstance().normalizeMenu();//还原按钮位置

			}
		});

		img_public = (ImageView) findViewById(MYXRes.id.img_public);
		decsText1 = (TextView) findViewById(MYXRes.id.decsText1);
		decsText2 = (TextView) findViewById(MYXRes.id.decsText2);
		bt_go2wx = (Button) findViewById(MYXRes.id.bt_go2wx);
		decsText1.setText(Constants.descText);
		decsText2.setText("(" + Constants.publiNname + ")");

		bt_go2wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openWebchat();
				cancel();
			}
		});

		// Runs before the download starts, so the clipboard holds the name even if the image
		// request fails.
		getName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getImages();
			}
		}).start();
	}

	private void getImages() {
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(Constants.imgUrl).build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LogUtil.e("SDK",
						"--------------- onFailure -----------------");
				// The callback runs off the UI thread, so the toast is posted to the handler
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "获取图片失败",
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				LogUtil.e("SDK",
						"--------------- onResponse -----------------");
				// Non-2xx answers are closed and routed into onFailure, so an HTTP 404, for
				// example, shows the same toast as a network error.
				if (!response.isSuccessful()) {
					response.close();
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}
				InputStream inputStream = response.body().byteStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				// The body has been read by decodeStream, so closing here releases the connection.
				response.close();
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		});
	}

	private void getName() {
		ClipboardManager cm = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("Label",
				Constants.publiNname);
		cm.setPrimaryClip(mClipData);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * If the package is not installed, getLaunchIntentForPackage returns null and startActivity
	 * throws; the exception is caught and printed, and the button still cancels the dialog
	 * afterwards.
	 */
	public void openWebchat() {
		try {
			Intent intent = mContext.getPackageManager()
			.getLaunchIntentForPackage("com.tencent.mm");
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
