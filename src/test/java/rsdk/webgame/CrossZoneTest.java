/*
 * Drives a first start with CROSS_ZONE_SWITCH on, then sends two area choices from the page
 * through reciveCommonSubAppId. After each step it checks the reloaded URL and what DealGameInfo
 * holds. The store is built on the activity that launch returns, so it reads the same saved data
 * the app writes.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rsdk.webgame.util.DealGameInfo;
import stubserver.StubServers;
import stubserver.Waits;

/** Job 3: a first start asks the area server and stores the area; the page's area choice reloads for a new or a stored area. */
@RunWith(RobolectricTestRunner.class)
public class CrossZoneTest {
    @Test
    public void firstStartAndAreaChoice() {
        DealGameInfo store = new DealGameInfo(Page.launch("CROSS_ZONE_SWITCH", true));
        assertTrue(Page.url, Page.url.contains("countryCode=US&gameLanguage=en&gameArea=1001&isFirstLogin=true"));
        assertTrue(Page.game.requests.stream().anyMatch(r -> "US".equals(StubServers.query(r, "countryCode"))));
        // Polled rather than read once, so a save that lands after the URL load still passes.
        Waits.until(() -> store.getGameInfo(MainActivity.LastLoginInfo, MainActivity.AreaCommonSubAppId).equals("1001"));

        // A new area with a language: the reload keeps the country from the first start (US) and
        // takes both the area and the language from the JSON. The language is saved under the area
        // id, 1002.
        Page.page().reciveCommonSubAppId("{\"commonSubAppId\":\"1002\",\"gameLanguage\":\"ko\"}");
        String url = Page.waitJs("http");
        assertTrue(url, url.contains("countryCode=US&gameLanguage=ko&gameArea=1002&v="));
        assertEquals("ko", store.getGameInfo("1002", MainActivity.DeviceLanguage));

        // An empty language for area 1001 gives en in the URL, and LastLoginInfo points at 1001
        // again.
        Page.page().reciveCommonSubAppId("{\"commonSubAppId\":\"1001\",\"gameLanguage\":\"\"}");
        url = Page.waitJs("http");
        assertTrue(url, url.contains("countryCode=US&gameLanguage=en&gameArea=1001&v="));
        assertEquals("1001", store.getGameInfo(MainActivity.LastLoginInfo, MainActivity.AreaCommonSubAppId));
    }
}
