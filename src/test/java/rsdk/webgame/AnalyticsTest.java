/*
 * Sends codes -1 to -8 through the page's logEvent with one JSON payload, leaving out -6. It
 * checks the home start on a registered plugin and the analytics dot names, then sends a login
 * event with a non-numeric server id.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;

import com.peltetra.framework.PluginWrapper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Waits;

/** Job 6: the page's logEvent codes reach RSDKPlatform's analytics calls; -1 starts plugin 600008's home; a bad zone id shows the checker's error. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /** A user plugin with id 600008. */
    public static class Home {
        /**
         * The counter is static and never reset, so it counts every startHome call made in this
         * JVM.
         */
        static int starts;

        public void startHome() {
            starts++;
        }
    }

    @Test
    public void logEvents() {
        Page.launch();
        PluginWrapper.addPlugin(0, "600008", new Home());
        // The same payload is sent with every code.
        for (String code : new String[] {"-1", "-2", "-3", "-4", "-5", "-7", "-8"}) {
            Page.page().logEvent(code, "{\"gameUserId\":\"r1\",\"gameUserName\":\"hero\",\"serverId\":\"1\",\"step\":\"2\",\"price\":\"6\",\"customEventName\":\"shop\"}");
        }
        // Only the -1 code started the home, and only once.
        assertEquals(1, Home.starts);
        // Dot names arrive asynchronously and in any order, so containsAll is polled.
        Waits.until(() -> Page.dots().containsAll(Arrays.asList("loginAnalytics", "tutorialStepAnalytics", "registAnalytics",
                "payAnalytics", "updateAnalytics", "tutorialAnalytics", "customAnalytics")));

        // The server id s1 is not all digits, so this login event is rejected.
        Page.page().logEvent("-1", "{\"gameUserId\":\"r1\",\"serverId\":\"s1\"}");
        Waits.until(() -> "登录统计失败，参数错误：zoneID格式不正确，须由纯数字组成".equals(ShadowToast.getTextOfLatestToast()));
    }
}
