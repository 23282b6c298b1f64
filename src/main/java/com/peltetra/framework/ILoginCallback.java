/*
 * Success and failure both carry a result code and a message text.
 */
package com.peltetra.framework;

/**
 * Result of LeishenWrapper's init, login and logout: a user result code and its message.
 */
public interface ILoginCallback {
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
