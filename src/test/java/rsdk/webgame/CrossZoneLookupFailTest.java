/*
 * Points the area lookup meta-data at a /gone path on the game host, then starts the page with
 * both URL flags on and checks the loaded URL's prefix.
 */
package rsdk.webgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 and 3: a first cross-zone start with a dynamic URL whose area lookup fails loads the default area. */
@RunWith(RobolectricTestRunner.class)
public class CrossZoneLookupFailTest {
    @Test
    public void defaultAreaForDynamicUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // The metadata must be changed before launch, because the lookup happens while the page
        // starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("CrossZoneGetCommonSupAppIdUrl", "http://game.webgame.example/gone");
        Page.launch("OPEN_GET_GAME_URL", true, "CROSS_ZONE_SWITCH", true);
        // gameArea=1 is the area expected when the lookup fails. Only the prefix is compared,
        // since the value after v= varies.
        assertTrue(Page.url, Page.url.startsWith("http://game.webgame.example/dynamic/index.html?countryCode=US&gameLanguage=en&gameArea=1&isFirstLogin=true&v="));
    }
}
