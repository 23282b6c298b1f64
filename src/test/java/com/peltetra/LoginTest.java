/*
 * Covers login through RSDKPlatform. An account switch before login does nothing. A real login
 * maps the account to a framework user, whose id, custom data and signature are checked, and a
 * switch afterwards succeeds. Once the framework server refuses tokens, the automatic login of the
 * saved account fails.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.peltetra.framework.controller.LoginListener;

import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.FrameworkServer;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Platform {
    @Test
    public void loginExchangesTokenSwitchesAccountAndFailsWhenRefused() {
        initOk();
        calls.clear();
        // Before any login, a switch produces no callback.
        rsdk.accountSwitch();
        assertEquals(0, calls.size());

        login("cp-data");
        // The framework server maps "leishen:" plus the account server's user id to a player id.
        String pid = framework.users.get("leishen:" + account.userIds.get("player1"));
        assertEquals("onLoginSuccess:" + user, calls.get(0));
        assertEquals(FrameworkServer.PID_PREFIX + pid, user.getUserId());
        assertEquals("cp-data", user.getCustomData());
        // The signature must match what FrameworkServer computes from the user id and the login
        // time.
        assertEquals(FrameworkServer.sign(user.getUserId(), user.getRsdkLoginTime()), user.getRsdkSign());

        rsdk.accountSwitch();
        waitFor("onAccountSwitchSuccess");

        // From here on, every framework request gets a status 0 answer with an error message.
        StubServers.route(FrameworkServer.HOST, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":0,\"msg\":\"token不能为空\"}");
            }
        });
        calls.clear();
        SystemClock.sleep(1000);
        rsdk.login("", rec(LoginListener.class)); // the saved account logs in by itself
        waitFor("onLogin");
        // There is exactly one callback: the login fails with getAccessToken error instead of
        // succeeding.
        assertEquals(Arrays.asList("onLoginFail:getAccessToken error"), calls);
    }
}
