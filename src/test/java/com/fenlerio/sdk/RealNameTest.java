/*
 * Checks the real-name path: when the account server gives a real-name URL at login, a prompt
 * dialog appears and leads to a web dialog showing that URL. Closing the web dialog leaves no SDK
 * dialog showing.
 */
package com.fenlerio.sdk;

import static com.fenlerio.sdk.LoggedInGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.login.VerificationDialog;
import com.fenlerio.sdk.inner.ui.web.IDVerificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Test
    public void loginWithRealNameUrlLeadsToWebRealNameScreenAndBack() {
        LoggedInGame.start();
        // This is set before login so that the login answer carries the URL.
        LoggedInGame.account.trueNameUrl = "http://api.example/realname?user=player01";
        LoggedInGame.login();
        // The button labelled 前往完善 on the prompt opens the web screen.
        find(LoggedInGame.waitFor(VerificationDialog.class), Button.class, "前往完善").performClick();
        IDVerificationDialog web = LoggedInGame.waitFor(IDVerificationDialog.class);
        // The WebView loads exactly the URL the server returned, unchanged.
        assertEquals("http://api.example/realname?user=player01", shadowOf(find(web, WebView.class, null)).getLastLoadedUrl());
        find(web, TextView.class, "关闭").performClick();
        // The test waits for the dismiss, which may finish after the click returns.
        Waits.until(() -> !web.isShowing());
        // ControlUI has no dialog left open after the web screen closes.
        assertFalse(ControlUI.getInstance().isShowingDialog());
    }
}
