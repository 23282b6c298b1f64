/*
 * A lazily created singleton holding the Context the SDK works with. init replaces any earlier
 * Context and destory clears it, so getmCtx returns null before init or after destory.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

/**
 * 保存SDK的Context
 */
public class ContextUtil {

	private static ContextUtil instance;
	private Context mCtx;

	public static ContextUtil getInstance() {
		if (instance == null) {
			instance = new ContextUtil();
		}
		return instance;
	}

	public static void init(Context ctx) {
		getInstance().mCtx = ctx;
	}

	public Context getmCtx() {
		return mCtx;
	}

	public void destory() {
		mCtx = null;
	}
}
