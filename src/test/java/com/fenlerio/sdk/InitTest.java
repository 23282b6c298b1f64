package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlerio.sdk.inner.ui.loading.LoadingInitDialog;

import org.junit.Test;

import stubserver.Waits;

public class InitTest extends SdkTestBase {
    @Test
    public void initShowsLoadingReportsAndCallsOnInit() {
        sdk.wdInital(activity, "lsappkey0001", "lsappkey0001");
        LoadingInitDialog loading = shown(LoadingInitDialog.class);
        Waits.until(() -> events.contains("init"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, loading.isShowing());
        assertEquals(1, server.installs.size());
        assertEquals("1001", server.installs.get(0).getString("game_id"));
    }
}
