/*
 * Tests failures on the login and registration screens. Each expects a toast or a result event,
 * and a new LoginDialog instance rather than the first one must be showing afterward. Results
 * reach the events list as "result CODE MSG" strings, so waits match the whole string.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.loading.LoadingLoginDialog;
import com.fenlerio.sdk.inner.ui.login.LoginDialog;
import com.fenlerio.sdk.inner.ui.login.NewForgetDialog;
import com.fenlerio.sdk.inner.ui.login.NewRegPhoneDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServers;
import stubserver.Waits;

/** Error paths that leave the player logged out: each starts again from wdLogin and the login screen. */
public class ErrorPathsTest extends SdkTestBase {
    @Test
    public void wrongPasswordShowsToastAndLoginScreen() {
        server.addAccount("player2", "right");
        LoginDialog first = loginScreen();
        login(first, "player2", "wrong");
        // A wrong password is reported to the game as status -2 with the password-error message.
        Waits.until(() -> events.contains("result -2 密码错误"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(LoginDialog.class) != first);
    }

    @Test
    public void serverErrorIsReportedAsFailure() {
        server.addAccount("player4", "pass4");
        LoginDialog first = loginScreen();
        // The route makes every request to that host answer 503. It is set after the first login
        // screen is up, so only the requests from the login onward see it.
        StubServers.route("api.sdk.example", new Dispatcher() {
            public MockResponse dispatch(RecordedRequest request) { return new MockResponse().setResponseCode(503); }
        });
        login(first, "player4", "pass4");
        // The 503 reaches the game as the same -2 status, with the no-connection message instead
        // of a server message.
        Waits.until(() -> events.contains("result -2 无法连接到服务器，请检查网络连接"));
        assertTrue(shown(LoginDialog.class) != first);
    }

    @Test
    public void cancelOnLoginLoadingReturnsToLoginScreen() {
        server.addAccount("player3", "pass3");
        LoginDialog first = loginScreen();
        login(first, "player3", "pass3");
        Dialog loading = shown(LoadingLoginDialog.class);
        ArrayList<View> cancel = new ArrayList<>();
        loading.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        assertTrue(shown(LoginDialog.class) != first);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        // Cancelling sends no callback to the game at all, so the events list stays empty.
        assertTrue(events.isEmpty());
    }

    @Test
    public void registrationErrors() {
        String phone = "13900000002";
        server.addAccount(phone, "old");
        click(loginScreen(), MYXRes.id.tv_regist);
        NewRegPhoneDialog reg = shown(NewRegPhoneDialog.class);
        // The seven-digit number is rejected on the code request; the toast is checked right after
        // the click, with no wait.
        type(reg, MYXRes.id.edt_phone, "1390000");
        click(reg, MYXRes.id.tv_get_code);
        assertEquals("error: 手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        type(reg, MYXRes.id.edt_phone, phone);
        type(reg, MYXRes.id.edt_psw, "secret");
        getCode(reg, phone);
        // A wrong code of "1" must produce the code-error toast before the real code is tried.
        type(reg, MYXRes.id.edt_code, "1");
        click(reg, MYXRes.id.iv_regist);
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // a taken phone offers the password reset for it, and only that screen stays
        type(reg, MYXRes.id.edt_code, server.smsCodes.get(phone));
        click(reg, MYXRes.id.iv_regist);
        // The phone was added as an account up front, so the real code leads to an alert whose
        // neutral button opens the reset screen.
        shown(AlertDialog.class).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        NewForgetDialog reset = shown(NewForgetDialog.class);
        // The reset screen comes pre-filled with the phone being registered.
        assertEquals(phone, ((TextView) reset.findViewById(MYXRes.id.edt_phone)).getText().toString());
        // Exactly one dialog is still showing: registration and the alert are gone, and only the
        // reset screen stays.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(events.isEmpty());
    }
}
