/*
 * Holds one pending permission request in a singleton. setOnClickListener records the Activity and
 * the callback, then either reports success at once or shows a dialog the player cannot cancel,
 * whose button asks the system for the missing permissions. checker only reports after that button
 * has set mRequested. report clears the callback and the Activity, so a later checker call does
 * nothing, and a new setOnClickListener replaces any pending request.
 */
package com.peltetra.Util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * The runtime permission step before init (PERMISSIONS_CHECKER meta-data). setOnClickListener explains
 * and asks for the permissions the game needs; once the system has asked the player, the next checker()
 * (from RSDKPlatform's next call, such as onResume) reports the outcome, once.
 */
public class PermissionsChecker {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Passed to requestPermissions only; the result callback is not awaited, since checker reads
     * the grant state again itself.
     */
    private static final int REQUEST_CODE = 0x5254;
    private static final PermissionsChecker INSTANCE = new PermissionsChecker();

    private Activity mActivity;
    private PermissionsCheckerCallback mCallback;
    private boolean mRequested;

    public interface PermissionsCheckerCallback {
        void onFailed();

        void onSuccessed();
    }

    public static PermissionsChecker getInstance() {
        return INSTANCE;
    }

    public void setOnClickListener(Context context, PermissionsCheckerCallback callback) {
        // The context must be an Activity, or this cast throws ClassCastException before anything
        // else happens.
        mActivity = (Activity) context;
        mCallback = callback;
        mRequested = false;
        // Below Android 6 missing() is always empty, so the dialog is never shown there and
        // success is reported at once.
        if (missing().isEmpty()) {
            report(true);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(ResourcesUtil.getStringId(context, "RSDK_TEXT_PROMPT"))
                .setMessage(ResourcesUtil.getStringId(context, "RSDK_PERMISSION_MESSAGE"))
                .setCancelable(false)
                .setPositiveButton(ResourcesUtil.getStringId(context, "RSDK_TEXT_SURE"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mRequested = true;
                                // Computed again at click time, so a permission granted while the
                                // dialog was open is not asked for again.
                                ArrayList<String> missing = missing();
                                mActivity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                            }
                        })
                .create().show();
    }

    /**
     * Nothing to do until the player has been asked; then tells the callback whether all were granted.
     */
    public void checker() {
        if (mCallback == null || !mRequested) {
            return;
        }
        // Whatever happened in the system dialog, any one permission still denied gives onFailed;
        // e.g. phone state granted but storage refused fails.
        report(missing().isEmpty());
    }

    private ArrayList<String> missing() {
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        for (String permission : PERMISSIONS) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void report(boolean granted) {
        // The fields are cleared before the callback runs, so a callback that starts a new request
        // through setOnClickListener is not undone afterwards.
        PermissionsCheckerCallback callback = mCallback;
        mCallback = null;
        mActivity = null;
        if (granted) {
            callback.onSuccessed();
        } else {
            callback.onFailed();
        }
    }
}
