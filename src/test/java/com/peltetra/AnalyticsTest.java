/*
 * Drives RSDKPlatform's analytics calls after init and login. It then reads the event ids logged
 * under the AnalyticsLeishen tag and the role records the channel server received. Finally, a zone
 * id containing letters must be rejected with a toast and no further event.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;

import com.peltetra.framework.controller.info.AnalyticsInfo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends Platform {
    /** The events AnalyticsLeishen.logEvent got. */
    List<String> events() {
        // Only messages starting with "eventId = " count. substring(10) drops that ten-character
        // prefix, so "eventId = custom" yields "custom".
        return ShadowLog.getLogsForTag("AnalyticsLeishen").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("eventId = ")).map(m -> m.substring(10)).collect(Collectors.toList());
    }

    @Test
    public void eventsReachAnalyticsPluginAndRolesTheChannelServer() {
        initOk();
        login("");
        AnalyticsInfo info = new AnalyticsInfo();
        info.setGameUserID("r1");
        info.setGameUserName("Role");
        info.setRoleLevel("3");
        info.setZoneID("7");
        info.setZoneName("S7");
        info.setStep("2");
        info.setOrderID("o1");
        info.setPrice("6");
        info.setCustomEventName("boss");
        rsdk.registAnalytics(info);
        rsdk.loginAnalytics(info);
        rsdk.updateAnalytics(info);
        rsdk.payAnalytics(info);
        rsdk.tutorialAnalytics(info);
        rsdk.tutorialStepAnalytics(info);
        rsdk.customAnalytics(info);
        rsdk.onlineAnalytics(info);
        // There are eight calls but nine expected ids, with activated_app first. assertEquals
        // compares the whole list, so order matters too.
        assertEquals(Arrays.asList("activated_app", "completed_registration", "completed_login", "user_update",
                "completed_pay", "completed_tutorial", "tutorial_step", "custom", "heartbeat"), events());
        // The channel server records role creation and role login separately; one of each is
        // expected.
        Waits.until(() -> channel.createdRoles.size() == 1 && channel.loginRoles.size() == 1);
        // The role login carries the game user id set above as player_id.
        assertEquals("r1", channel.loginRoles.get(0).getString("player_id"));

        // The zone id s7 is not all digits, so loginAnalytics refuses it with a toast.
        info.setZoneID("s7");
        rsdk.loginAnalytics(info);
        ShadowLooper.idleMainLooper();
        assertEquals("登录统计失败，参数错误：zoneID格式不正确，须由纯数字组成", ShadowToast.getTextOfLatestToast());
        // The count staying at nine shows the rejected call logged no event.
        assertEquals(9, events().size());
    }
}
