/*
 * Callback for an HTTP task, receiving the response text, a failure message, or a cancellation.
 */
package com.fenlerio.sdkall.http.normalhttptask;

/**
 * SdkHttpTask的结果回调
 */
public interface SdkHttpListener {

	void onResponse(String result);

	void onFail(String response);

	void onCancelled();
}
