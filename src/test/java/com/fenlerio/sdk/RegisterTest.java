/*
 * Registers by phone through the login screen's register link and the phone-registration dialog.
 * It expects an onRegResult with the server's new user id and then an automatic login as the phone
 * number.
 */
package com.fenlerio.sdk;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.login.NewRegPhoneDialog;

import org.junit.Test;

import stubserver.Waits;

public class RegisterTest extends SdkTestBase {
    @Test
    public void phoneRegistrationReportsUserIdAndLogsIn() throws InterruptedException {
        String phone = "13800000001";
        click(loginScreen(), MYXRes.id.tv_regist);
        NewRegPhoneDialog reg = shown(NewRegPhoneDialog.class);
        type(reg, MYXRes.id.edt_phone, phone);
        // Two quick taps on get-code must still start only one countdown.
        tapCodeTwice(reg);
        // The code is the one the stub server recorded as sent to this phone.
        type(reg, MYXRes.id.edt_code, server.smsCodes.get(phone));
        type(reg, MYXRes.id.edt_psw, "secret1");
        click(reg, MYXRes.id.iv_regist);
        Waits.until(() -> events.contains("reg " + server.userIds.get(phone)));
        // The phone number serves as the user name in the server's maps.
        loggedIn(phone);
    }
}
