/*
 * Covers calls made before a successful init: an init with no channel meta-data, and a login with
 * no init at all.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

public class NotInitedTest extends SdkTestBase {
    @Test
    public void initWithoutChannelFails() {
        // Removes the channel key from the Robolectric package's application meta-data before init
        // runs, so the SDK finds no channel.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("com_pgame_channel");
        sdk.wdInital(activity, "lsappkey0001", "lsappkey0001");
        // Runs the work posted to the main thread so that the failure callback is delivered before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result -1 获取渠道channel失败]", events.toString());
        // The failure happens before any install report reaches the stub server.
        assertTrue(server.installs.isEmpty());
    }

    @Test
    public void loginBeforeInitFails() {
        sdk.wdLogin();
        assertEquals("[result -2 sdk尚未初始化！]", events.toString());
    }
}
