/*
 * Follows the floating button through one logged-in session. It appears after login when the
 * account server enables it, and hides while the activity is paused or the message dialog is open.
 * It comes back with its offset reset when the dialog closes, hides on logout and is removed on
 * destroy. The test uses the LoggedInGame helpers instead of SdkTestBase.
 */
package com.fenlerio.sdk;

import static com.fenlerio.sdk.LoggedInGame.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.login.NewBindingTipDialog;
import com.fenlerio.sdk.inner.ui.web.FloatMsgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountServer;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    private View button;

    /**
     * Idles the main looper first so that posted visibility changes land before the check.
     */
    private void assertShown(boolean shown) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown ? View.VISIBLE : View.GONE, button.getVisibility());
    }

    @Test
    public void floatButtonOpensMessageAndFollowsDialogsActivityAndLogout() {
        Activity game = LoggedInGame.start();
        // showFloat is set before login. LoggedInGame's listener starts the float view when the
        // login result's float flag is 1.
        LoggedInGame.account.showFloat = true;
        LoggedInGame.login();
        LoggedInGame.waitFor(NewBindingTipDialog.class).findViewById(MYXRes.id.btn_lgnore).performClick();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The button is taken as the last child added to the activity's decor view.
        button = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(ImageView.class, button.getClass());
        assertShown(true);

        sdk.onActivityPause(game);
        assertShown(false);
        sdk.onActivityResume(game);
        assertShown(true);

        // Moving the button 120 px down lets the later check show that closing the dialog puts it
        // back at 0.
        button.setTranslationY(120);
        button.performClick();
        FloatMsgDialog msg = LoggedInGame.waitFor(FloatMsgDialog.class);
        assertShown(false);
        assertEquals(AccountServer.FLOAT_TEXT, ((TextView) msg.findViewById(MYXRes.id.decsText1)).getText().toString());
        assertEquals("(" + AccountServer.FLOAT_NAME + ")", ((TextView) msg.findViewById(MYXRes.id.decsText2)).getText().toString());
        // Opening the message also copies the float name to the clipboard.
        assertEquals(AccountServer.FLOAT_NAME, game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        ImageView image = msg.findViewById(MYXRes.id.img_public);
        Waits.until(() -> image.getDrawable() != null);
        // A resume while the dialog is open must not bring the button back.
        sdk.onActivityResume(game);
        assertShown(false);

        msg.cancel();
        assertShown(true);
        assertEquals(0f, button.getTranslationY(), 0f);

        sdk.wdLogout();
        assertShown(false);
        sdk.onActivityDestroy();
        assertNull(button.getParent());
    }
}
