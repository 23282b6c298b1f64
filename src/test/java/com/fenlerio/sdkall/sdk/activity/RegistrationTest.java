/*
 * Registers by phone from the SDK login screen opened by click(12), and checks that the channel
 * server gets a registration carrying the account server's new user id.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rsdk.webgame.R;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends SampleScreen {
    @Test
    public void phoneRegistrationReachesChannelRegister() {
        String phone = "13800000001";
        init();
        click(12);
        // sdkScreen is given a view id, and the returned dialog is used to reach that view.
        sdkScreen(R.id.tv_regist).findViewById(R.id.tv_regist).performClick();
        Dialog d = sdkScreen(R.id.iv_regist);
        type(d, R.id.edt_phone, phone);
        d.findViewById(R.id.tv_get_code).performClick();
        // A disabled get-code control shows the countdown has started, so the code has been sent.
        Waits.until(() -> !d.findViewById(R.id.tv_get_code).isEnabled());
        type(d, R.id.edt_code, account.smsCodes.get(phone));
        type(d, R.id.edt_psw, "secret1");
        d.findViewById(R.id.iv_regist).performClick();
        Waits.until(() -> channel.registrations.size() == 1);
        // sdk_uid in the channel registration is the id the account server gave this phone.
        assertEquals(account.userIds.get(phone), channel.registrations.get(0).getString("sdk_uid"));
    }
}
