/*
 * Checks the fallback when the URL lookup gives nothing usable.
 */
package rsdk.webgame;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: when GetGameUrl answers no URL, the static RSDKClient_GAME_URL loads. */
@RunWith(RobolectricTestRunner.class)
public class GameUrlFailTest {
    @Test
    public void loadsStaticUrl() {
        // Servers start first so that gameUrl can be changed before launch reads it; launch skips
        // its own start once game is set.
        Page.servers();
        Page.game.gameUrl = "none";
        Page.launch("OPEN_GET_GAME_URL", true);
        assertTrue(Page.url, Page.url.matches("http://game\\.webgame\\.example/index\\.html\\?v=\\d+"));
    }
}
