/*
 * Checks that wdInital shows the init loading dialog, calls onInit and then hides the dialog. It
 * also checks that exactly one install report reaches the stub server, carrying the game id and
 * the Android ID set in secure settings.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;

import com.fenlerio.sdk.inner.ui.loading.LoadingInitDialog;

import org.junit.Test;

import stubserver.Waits;

public class InitTest extends SdkTestBase {
    @Test
    public void initShowsLoadingReportsAndCallsOnInit() {
        // ANDROID_ID is fixed here so that the report's uuid can be compared exactly at the end.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        sdk.wdInital(activity, "lsappkey0001", "lsappkey0001");
        LoadingInitDialog loading = shown(LoadingInitDialog.class);
        Waits.until(() -> events.contains("init"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, loading.isShowing());
        assertEquals(1, server.installs.size());
        assertEquals("1001", server.installs.get(0).getString("game_id"));
        assertEquals("9774d56d682e549c", server.installs.get(0).getString("uuid"));
    }
}
