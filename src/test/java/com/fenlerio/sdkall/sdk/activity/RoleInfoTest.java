/*
 * After a login, click(16) must send role reports to both servers. The channel server gets create
 * and login reports, and the account server gets create, enter and online reports.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest extends SampleScreen {
    @Test
    public void bothRoleReportsReachBothServersAndOnlineReportStarts() {
        init();
        String uid = login();
        click(16);
        // All five lists must hold exactly one report before the checks run.
        Waits.until(() -> channel.createdRoles.size() == 1 && channel.loginRoles.size() == 1
                && account.createdRoles.size() == 1 && account.enteredRoles.size() == 1 && account.onlines.size() == 1);
        String role = channel.createdRoles.get(0).getString("player_id");
        // Every first report must share the player id from the channel's create report and carry
        // the logged-in uid.
        Stream.of(channel.createdRoles, channel.loginRoles, account.createdRoles, account.enteredRoles, account.onlines)
                .map(list -> list.get(0)).forEach((JSONObject report) -> {
                    assertEquals(role, report.getString("player_id"));
                    assertEquals(uid, report.getString("user_id"));
                });
        // The channel's login-role report carries game server id 1002.
        assertEquals("1002", channel.loginRoles.get(0).getString("game_server_id"));
    }
}
