/*
 * Channel-side SDK contract: everything the game can call, plus onReStart from the Activity
 * lifecycle.
 */
package com.fenlerio.sdkall.interfaces;

import android.app.Activity;

/**
 * 渠道请求类实现的接口
 */
public interface ISdkInterface extends ISdkOpenInterface {

	void onReStart(Activity activity);
}
