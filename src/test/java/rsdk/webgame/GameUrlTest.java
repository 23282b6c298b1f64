/*
 * Launches with OPEN_GET_GAME_URL on and checks both the loaded URL and the query the app sent to
 * /GetGameUrl.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/** Job 2: with OPEN_GET_GAME_URL the game loads the URL GetGameUrl answers for this package and version. */
@RunWith(RobolectricTestRunner.class)
public class GameUrlTest {
    @Test
    public void loadsDynamicUrl() {
        Page.launch("OPEN_GET_GAME_URL", true);
        assertTrue(Page.url, Page.url.matches("http://game\\.webgame\\.example/dynamic/index\\.html\\?v=\\d+"));
        // The request carries the package name as bundleIdentifier and the version name, here
        // rsdk.webgame and 1.0. findFirst().get() throws if no such request was made, failing the
        // test.
        assertEquals("rsdk.webgame 1.0", Page.game.requests.stream().filter(r -> StubServers.path(r).equals("/GetGameUrl"))
                .map(r -> StubServers.query(r, "bundleIdentifier") + " " + StubServers.query(r, "version")).findFirst().get());
    }
}
