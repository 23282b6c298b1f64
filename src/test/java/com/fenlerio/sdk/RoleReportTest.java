/*
 * Checks that create-role, enter-game and online reports reach the account server with the
 * logged-in uid and role fields. It also checks that an unknown user or a missing login gives an
 * onResult with status -5. fields flattens chosen JSON keys for a single comparison.
 */
package com.fenlerio.sdk;

import static com.fenlerio.sdk.LoggedInGame.events;
import static com.fenlerio.sdk.LoggedInGame.sdk;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountServer;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    /**
     * Each value is followed by '|'. For uid "u1" the keys give "u1|1|R1|Hero|", and a missing key
     * appends "null|".
     */
    private static String fields(JSONObject body, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            s.append(body.getString(name)).append('|');
        }
        return s.toString();
    }

    @Test
    public void roleReportsReachServerThenEnterGameResult() {
        LoggedInGame.start();
        LoggedInGame.login();
        AccountServer server = LoggedInGame.account;
        sdk.wdCreateGameRole("1", "R1", "Hero");
        // In LoggedInGame's listener a successful create-role report also ends in an "enter"
        // event.
        Waits.until(() -> events.contains("enter"));
        sdk.wdEnterGame("1", "R1", "Hero");
        Waits.until(() -> events.size() == 2);
        // online gives no callback, so the wait is on the server's own record.
        sdk.online("R1", "Hero");
        Waits.until(() -> server.onlines.size() == 1);
        String expected = LoggedInGame.uid + "|1|R1|Hero|";
        assertEquals(expected, fields(server.createdRoles.get(0), "user_id", "game_server_id", "player_id", "player_name"));
        assertEquals(expected, fields(server.enteredRoles.get(0), "user_id", "game_server_id", "player_id", "player_name"));
        assertEquals(LoggedInGame.uid + "|R1|Hero|", fields(server.onlines.get(0), "user_id", "player_id", "player_name"));
        // Only the two role reports gave callbacks, and online added none.
        assertEquals(Arrays.asList("enter", "enter"), events);

        // Emptying the server's user ids makes the next report refer to a user the server does not
        // know.
        server.userIds.clear();
        sdk.wdEnterGame("1", "R1", "Hero");
        Waits.until(() -> events.size() == 3);
        assertEquals("result -5 用户不存在", events.get(2));
    }

    @Test
    public void roleReportsWhenNotLoggedInFail() {
        LoggedInGame.start();
        sdk.wdCreateGameRole("1", "R1", "Hero");
        sdk.wdEnterGame("1", "R1", "Hero");
        sdk.online("R1", "Hero");
        // All three calls fail with the same not-logged-in result when no login has happened.
        assertEquals(Collections.nCopies(3, "result -5 账号未登录"), events);
    }
}
