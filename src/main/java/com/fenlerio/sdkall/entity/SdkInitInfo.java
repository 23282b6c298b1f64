/*
 * Holds the init parameters, the Context the SDK runs with and a debug flag that defaults to
 * false, through plain accessors.
 */
package com.fenlerio.sdkall.entity;

import android.content.Context;

/**
 * 初始化参数
 */
public class SdkInitInfo {

	private Context mCtx;
	private boolean debugModle;

	public Context getmCtx() {
		return mCtx;
	}

	public void setmCtx(Context mCtx) {
		this.mCtx = mCtx;
	}

	public boolean isDebugModle() {
		return debugModle;
	}

	public void setDebugModle(boolean debugModle) {
		this.debugModle = debugModle;
	}
}
