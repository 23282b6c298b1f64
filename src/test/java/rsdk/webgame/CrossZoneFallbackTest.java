/*
 * Starts the page with both URL flags on while the game server answers without a URL, then checks
 * the loaded URL.
 */
package rsdk.webgame;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: a first cross-zone start whose GetGameUrl answers no URL asks the area server and loads the static URL for the area. */
@RunWith(RobolectricTestRunner.class)
public class CrossZoneFallbackTest {
    @Test
    public void staticUrlForArea() {
        Page.servers();
        // This is set before launch, because the URL request happens while the page starts.
        Page.game.gameUrl = "none";
        Page.launch("OPEN_GET_GAME_URL", true, "CROSS_ZONE_SWITCH", true);
        // The value after v= is not fixed, so only the prefix is compared. The message shows the
        // actual URL on failure.
        assertTrue(Page.url, Page.url.startsWith("http://game.webgame.example/index.html?countryCode=US&gameLanguage=en&gameArea=1001&isFirstLogin=true&v="));
    }
}
