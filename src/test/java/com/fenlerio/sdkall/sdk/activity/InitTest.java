/*
 * Covers init on the sample screen, and the screen's other buttons before init.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SampleScreen {
    @Test
    public void initSendsInstallThenAccountSdkInit() {
        init();
        // Init reports an install to the channel server with game_id 1001, and exactly one install
        // to the account server.
        assertEquals("1001", channel.installs.get(0).getString("game_id"));
        assertEquals(1, account.installs.size());
    }

    @Test
    public void otherButtonsBeforeInitOnlyToast() {
        for (int id : new int[] {12, 13, 14, 15, 16}) {
            // Clearing toasts on each pass makes sure the toast checked came from this click.
            ShadowToast.reset();
            click(id);
            assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        // The result text stays empty, so none of these buttons reached the SDK.
        assertEquals("", screen.tvResult.getText().toString());
    }
}
