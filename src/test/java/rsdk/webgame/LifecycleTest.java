/*
 * Takes the game activity through Back, stop and start, then the page's goExit, checking each
 * javascript: URL the WebView is given and the exit dialog.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Waits;

/** Job 11: Back goes to the page, start and stop tell it the foreground state, goExit asks whether to leave. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * The foreground callback is wrapped in a check for window.RSDKClient, so it runs only once
     * the page has defined it. Its argument is '0' after stop and '1' after start.
     */
    private static final String FOREGROUND = "javascript:if(window.RSDKClient!=undefined){RSDKClient.appForegroundStatusChangeCallback(";

    @Test
    public void backForegroundExit() {
        Activity game = Page.launch();
        game.onBackPressed();
        // Back is handed to the page instead of finishing the activity, so isFinishing stays
        // false.
        assertTrue(Page.waitJs("javascript:if(window.RSDKClient").endsWith("else{RSDKClient.appOnBackPressedCallback()}}"));
        assertFalse(game.isFinishing());

        Page.screen.pause().stop();
        assertEquals(FOREGROUND + "'0')}", Page.waitJs(FOREGROUND));
        Page.screen.start();
        assertEquals(FOREGROUND + "'1')}", Page.waitJs(FOREGROUND));

        Page.page().goExit();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage());
        // The negative button only closes the dialog; the test checks that it stops showing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(() -> !exit.isShowing());
    }
}
