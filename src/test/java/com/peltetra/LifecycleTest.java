/*
 * Checks that RSDKPlatform's lifecycle calls reach the account SDK's floating menu. The menu hides
 * on pause, shows on resume and is detached on destroy. Each call, together with init and login,
 * must be reported to the framework server both as a debug log and as a dot. A game event dot is
 * checked at the end.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rsdk.webgame.R;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends Platform {
    /**
     * A name counts as logged only when both records exist: a debug log with app key rsdkappkey,
     * and a dot with channel app id 2001.
     */
    boolean logged(String name) {
        return framework.debugLogs.stream().anyMatch(f -> name.equals(f.get("name")) && "rsdkappkey".equals(f.get("app_key")))
                && framework.dots.stream().anyMatch(f -> name.equals(f.get("event")) && "2001".equals(f.get("channel_app_id")));
    }

    @Test
    public void lifecycleReachesTheChannelSdkAndEachCallIsLogged() {
        initOk();
        // This must be set before login, since the floating menu is looked up right after it.
        account.showFloat = true;
        login("");
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_lgnore) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_lgnore).performClick(); // the bind-phone tip
        // The first ImageView under the decor view is taken as the menu. This relies on no other
        // ImageView coming earlier in depth-first order.
        View menu = find(activity.getWindow().getDecorView(), v -> v instanceof ImageView);
        rsdk.onPause();
        ShadowLooper.idleMainLooper();
        // Visibility is read after idling the looper, so any queued main-thread work has run.
        assertEquals(View.GONE, menu.getVisibility());
        rsdk.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menu.getVisibility());
        rsdk.onStart();
        rsdk.onRestart();
        rsdk.onStop();
        rsdk.onNewIntent(new Intent());
        rsdk.onActivityResult(1, 0, null);
        rsdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        rsdk.onWindowFocusChanged(true);
        rsdk.onDestory();
        ShadowLooper.idleMainLooper();
        // A null parent means the menu was removed from its window on destroy.
        assertNull(menu.getParent());

        rsdk.gameEventDotAnalytics("level_up", "5");
        for (String name : Arrays.asList("init", "login", "onPause", "onResume", "onStart", "onRestart", "onStop",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "onWindowFocusChanged", "onDestory")) {
            // Reports arrive asynchronously, so each name is polled rather than asserted once.
            Waits.until(() -> logged(name));
        }
        // The game event dot must carry type game and the event name passed in.
        Waits.until(() -> framework.dots.stream().anyMatch(f -> "game".equals(f.get("type")) && "level_up".equals(f.get("event"))));
    }
}
