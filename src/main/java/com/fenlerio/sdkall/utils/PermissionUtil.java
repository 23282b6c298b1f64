/*
 * Requests READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE at run time, asking only for those not yet
 * granted.
 */
package com.fenlerio.sdkall.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求SDK需要的运行时权限
 */
public class PermissionUtil {

	/**
	 * The answer comes back to the Activity's onRequestPermissionsResult with requestCode 100.
	 */
	private static final int REQUEST_CODE = 100;
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** Asks, on Android 6.0+, for those of PERMISSIONS not yet granted. */
	public void checkPermission(Activity activity) {
		// Before Android 6.0 these permissions are granted at install time, so nothing is asked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> denied = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// When everything is already granted, no request is made, so no dialog appears and no
		// result callback follows.
		if (!denied.isEmpty()) {
			ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
		}
	}
}
