/*
 * Writes one string into a private SharedPreferences file, applying it in the background so the
 * caller never waits on the disk write.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

public class SharedPreferencesUtils {

	public static void setString(Context ctx, String prefsName, String key, String value) {
		ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
