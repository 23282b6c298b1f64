/*
 * Checks that pressing the no-hint button on the bind tip keeps the tip from showing again when
 * the same account logs in a second time.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.login.NewBindingTipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BindTipTest extends SdkTestBase {
    @Test
    public void noHintStopsTheTipForThatAccount() {
        server.addAccount("player7", "pw7");
        login(loginScreen(), "player7", "pw7");
        loggedIn("player7");
        click(shown(NewBindingTipDialog.class), MYXRes.id.btn_no_hint);
        events.clear();
        sdk.wdLogin();
        loggedIn("player7");
        // Idling the main looper lets any dialog posted after the second login show before the
        // latest dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewBindingTipDialog);
    }
}
