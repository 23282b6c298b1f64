/*
 * A lazily created singleton that keeps the app's Application.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;

/**
 * 保存Application，应用启动时设置；再次调用不改变
 */
public class RequestInctence {

	private static RequestInctence instance;
	private Application application;

	public static RequestInctence getInstance() {
		if (instance == null) {
			instance = new RequestInctence();
		}
		return instance;
	}

	public void initApp(Application app) {
		// Only the first non-null Application is kept, and a null argument leaves the field empty
		// so a later call can still set it.
		if (application == null) {
			application = app;
		}
	}
}
