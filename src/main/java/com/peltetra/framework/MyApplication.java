/*
 * Application subclass that runs the LS setup, initializes RequestInctence with itself, then logs
 * creation.
 */
package com.peltetra.framework;

import android.util.Log;

import com.fenlerio.sdkall.sdk.activity.LSApplication;
import com.fenlerio.sdkall.sdk.activity.RequestInctence;

public class MyApplication extends LSApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		RequestInctence.getInstance().initApp(this);
		Log.e("MyApplication", "=========>>onCreate()");
	}

}
