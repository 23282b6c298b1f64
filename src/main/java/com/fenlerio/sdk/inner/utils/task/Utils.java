/*
 * Reads manifest meta-data by key, falling back to -1, as text or number, for a null or empty key,
 * a missing value or any failure; both methods are stateless and repeat the package lookup on each
 * call.
 */
package com.fenlerio.sdk.inner.utils.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class Utils {
    /**
     * A missing key makes the stored string null, and a value under two characters fails the
     * substring; both are caught and give "-1". For example "ab42" gives "42", while "ab" leaves
     * an empty string and also falls back.
     */
    public static String getMeTaData(Context context, String key) {
        String defaultValue = "-1";
        if (key == null) {
            return defaultValue;
        }
        if ("".equals(key)) {
            return defaultValue;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            String stored = metaData.getString(key);
            // Drop the two-character prefix of the stored value
            String value = stored.substring(2, stored.length());
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
    /**
     * Bundle.getInt returns 0 for an absent or non-integer key, so a stored 0 cannot be told apart
     * and also maps to -1.
     */
    public static int getIntNoXMeTaData(Context context, String key) {
        int defaultValue = -1;
        if (key == null) {
            return defaultValue;
        }
        if ("".equals(key)) {
            return defaultValue;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            int value = metaData.getInt(key);
            if (value != 0) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
