/*
 * Reads values from the application's manifest meta-data and a few device identifiers. Every
 * meta-data getter goes through getMetaData, which asks the PackageManager for this package's
 * ApplicationInfo with GET_META_DATA. Any failure, including a missing bundle or key, is printed
 * and turned into that getter's default. The APP variants only pass an Application on as the
 * context.
 */
package com.fenlerio.sdkall.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 读取AndroidManifest中的meta-data和设备信息
 */
public class Utils {

	/**
	 * metaData is null when the manifest declares no meta-data; each caller then throws a
	 * NullPointerException inside its own catch and returns its default.
	 */
	private static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
	}

	/**
	 * String meta-data without its two-character prefix (stored values carry one, e.g. "LS1001"
	 * gives "1001"); "-1" when missing.
	 */
	public static String getMeTaData(Context context, String key) {
		try {
			String value = getMetaData(context).getString(key);
			// A missing key gives null, so substring throws and the catch returns "-1". A value
			// shorter than two characters throws too, and one of exactly two characters leaves "",
			// which also falls through to "-1".
			value = value.substring(2);
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
	}

	/** Meta-data as text, as stored (no prefix); "-1" when missing. */
	public static String getNOXMeTaData(Context context, String key) {
		try {
			// get returns a value of any type, so integer or boolean meta-data comes back through
			// toString, e.g. an int 1001 as "1001".
			Object value = getMetaData(context).get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
	}

	/** Integer meta-data, as stored (no prefix); -1 when missing or 0. */
	public static int getIntNoXMeTaData(Context context, String key) {
		try {
			// Bundle.getInt yields 0 for a missing key or one of another type, so a stored 0
			// cannot be told apart from these and also maps to -1.
			int value = getMetaData(context).getInt(key);
			if (value != 0) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static boolean getbooleanMeTaData(Context context, String key) {
		try {
			// A missing key gives false, the same as the failure path, so false alone does not
			// show whether the key exists.
			return getMetaData(context).getBoolean(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getMeTaDataAPP(Application app, String key) {
		return getMeTaData(app, key);
	}

	public static int getIntDataAPP(Application app, String key) {
		return getIntNoXMeTaData(app, key);
	}

	/** IMEI; null without READ_PHONE_STATE or on Android 10+, where apps may not read it. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAdroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getStringIPAdress(Context context) {
		return new DeviceUtils().getLocalIpAddress();
	}
}
