/*
 * Resets a password through the forgot-password dialog. A wrong sms code is rejected by the server
 * and leaves the old password. The right code stores the new one, returns to a fresh login screen,
 * and allows a login with the new password.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.login.LoginDialog;
import com.fenlerio.sdk.inner.ui.login.NewForgetDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Waits;

public class ResetPasswordTest extends SdkTestBase {
    @Test
    public void resetPasswordThenLoginWithIt() throws InterruptedException {
        server.addAccount("player5", "old5");
        // The reset form takes both the account name and its bound phone, so the server needs the
        // binding.
        server.phones.put("player5", "13700000005");
        LoginDialog first = loginScreen();
        click(first, MYXRes.id.tv_forget);
        NewForgetDialog reset = shown(NewForgetDialog.class);
        type(reset, MYXRes.id.edt_user, "player5");
        type(reset, MYXRes.id.edt_phone, "13700000005");
        tapCodeTwice(reset);
        type(reset, MYXRes.id.edt_psw, "new5");
        // the server checks the code: a wrong one changes nothing
        type(reset, MYXRes.id.edt_code, "000000");
        click(reset, MYXRes.id.iv_reset);
        // This waits for the error toast, because the server answers off the main thread.
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected attempt left the stored password as it was.
        assertEquals("old5", server.passwords.get("player5"));
        type(reset, MYXRes.id.edt_code, server.smsCodes.get("13700000005"));
        click(reset, MYXRes.id.iv_reset);
        // After a successful reset, a new LoginDialog is the latest shown.
        LoginDialog again = shown(LoginDialog.class);
        assertEquals("new5", server.passwords.get("player5"));
        login(again, "player5", "new5");
        loggedIn("player5");
    }
}
