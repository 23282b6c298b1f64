/*
 * Init with no active network must fail before any network call.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkInitTest extends SampleScreen {
    @Test
    public void initWithoutNetworkGivesMinus11() {
        // A null active network makes the connectivity check report no connection.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(11);
        // The toast comes right after click(11), because the check runs before any request.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("初始化失败"));
        // The channel server received no install report.
        assertTrue(channel.installs.isEmpty());
    }
}
