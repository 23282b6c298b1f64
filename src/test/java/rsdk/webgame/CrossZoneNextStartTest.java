/*
 * Seeds the saved game info before launching, so this run takes the later-start path. The four
 * saved values show up in the URL as area 1002, country KR and language ko, and no request goes to
 * a /CrossZone path.
 */
package rsdk.webgame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rsdk.webgame.util.DealGameInfo;
import stubserver.StubServers;

/** Job 3: a start after one that stored an area loads that area without asking the area server. */
@RunWith(RobolectricTestRunner.class)
public class CrossZoneNextStartTest {
    @Test
    public void reusesStoredArea() {
        new DealGameInfo(RuntimeEnvironment.getApplication()).saveCompleteGameInfo(MainActivity.LastLoginInfo, "1002", "KR", "ko");
        Page.launch("CROSS_ZONE_SWITCH", true);
        // The expected text stops at v=, so the value after it is not checked, and no isFirstLogin
        // part may sit between the area and v=.
        assertTrue(Page.url, Page.url.contains("countryCode=KR&gameLanguage=ko&gameArea=1002&v="));
        assertFalse(Page.game.requests.stream().anyMatch(r -> StubServers.path(r).startsWith("/CrossZone")));
    }
}
