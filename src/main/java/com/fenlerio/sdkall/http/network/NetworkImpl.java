/*
 * Answers connectivity questions from the system ConnectivityManager's active network and builds
 * an HTTP client. Both status methods go through getActiveNetworkInfo, which yields null when the
 * service or an active network is missing, and both treat null as no network.
 */
package com.fenlerio.sdkall.http.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * 网络状态
 */
public class NetworkImpl {

	private static NetworkInfo getActiveNetworkInfo(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context ctx) {
		NetworkInfo info = getActiveNetworkInfo(ctx);
		// A network that is still connecting counts as not connected.
		return info != null && info.isConnected();
	}

	/** 网络类型，如WIFI、MOBILE；无网络时为null */
	public static String getNetworkTypeName(Context ctx) {
		NetworkInfo info = getActiveNetworkInfo(ctx);
		return info == null ? null : info.getTypeName();
	}

	public static HttpClient getNewHttpClient(Context ctx) {
		// Each call makes a new Apache client, which the caller owns and should close.
		return HttpClients.createDefault();
	}
}
