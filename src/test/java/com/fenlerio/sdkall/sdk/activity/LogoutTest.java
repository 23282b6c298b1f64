/*
 * After init and login, click(13) on the sample screen should show the logout-success text.
 */
package com.fenlerio.sdkall.sdk.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends SampleScreen {
    @Test
    public void logoutAfterLogin() {
        init();
        login();
        click(13);
        Waits.until(() -> shows("注销成功"));
    }
}
