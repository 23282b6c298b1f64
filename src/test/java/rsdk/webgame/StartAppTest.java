/*
 * Sets the game server to report no fullscreen, launches with no meta-data switches, and checks
 * the activity on top, the static game URL and the stored fullscreen flag.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Waits;

/** Starts the app as a phone does (job 1): FirstActivity hands off to the game screen, which loads the game URL and stores the fullscreen answer. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void start() {
        Page.servers();
        // noFullscreen must be set before launch, which is why servers is called first.
        Page.game.noFullscreen = true;
        Activity top = Page.launch();
        // The printed lines are only for reading the run; they assert nothing.
        System.out.println("Activity on top: " + top.getComponentName().getClassName());
        System.out.println("Game WebView loaded: " + Page.url);
        assertEquals(MainActivity.class, top.getClass());
        assertTrue(Page.url, Page.url.matches("http://game\\.webgame\\.example/index\\.html\\?v=\\d+"));
        SharedPreferences flag = top.getSharedPreferences("flag", 0);
        // The flag is polled because it may be written after launch returns. Passing true as the
        // default means a missing or misnamed key fails the check instead of passing.
        Waits.until(() -> flag.contains("fullscreen"));
        assertEquals(false, flag.getBoolean("fullscreen", true));
    }
}
