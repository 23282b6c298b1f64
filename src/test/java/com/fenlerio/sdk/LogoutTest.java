/*
 * Calls wdLogout twice after a login; only the first call logs out.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogoutTest extends SdkTestBase {
    @Test
    public void logoutThenLogoutAgainFails() {
        server.addAccount("player8", "pw8");
        login(loginScreen(), "player8", "pw8");
        loggedIn("player8");
        events.clear();
        sdk.wdLogout();
        sdk.wdLogout();
        // The first call gives onLogout, and the second gives onResult with status -4 and no
        // second logout event.
        assertEquals("[logout, result -4 尚未登陆]", events.toString());
    }
}
