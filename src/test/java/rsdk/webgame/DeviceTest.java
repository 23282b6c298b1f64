/*
 * Calls the page's device and app getters after a plain launch and checks both the string each
 * returns and the javascript: URL it pushes into the game WebView. isSupportARCamera and
 * getDeviceInfo answer only by callback, so they are read through Page.waitJs. waitJs also clears
 * the last load, so each wait sees only the newest callback.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the page's device and app questions answer, and call back where the page expects it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void answers() {
        Page.launch();
        RSDKPlatformAppInterface page = Page.page();
        assertEquals("0", page.getDeviceId());
        assertEquals("35", page.getAndroidAPILevel());
        assertEquals("1", page.getVersion());
        // getVersion and getVersionCode load a guarded callback, which runs only if the page
        // defines it. getSubAppId's callback has no such guard.
        assertEquals("javascript:RSDKClient.getVersionCallback && RSDKClient.getVersionCallback('1')", Page.waitJs("javascript:RSDKClient.getVersionCallback"));
        assertEquals("1", page.getVersionCode());
        assertEquals("javascript:RSDKClient.getVersionCodeCallback && RSDKClient.getVersionCodeCallback('1')", Page.waitJs("javascript:RSDKClient.getVersionCodeCallback"));
        assertEquals("1001", page.getSubAppId());
        assertEquals("javascript:RSDKClient.getSubAppIdCallback('1001')", Page.waitJs("javascript:RSDKClient.getSubAppIdCallback"));
        page.isSupportARCamera();
        assertEquals("javascript:RSDKClient.isSupportARCameraCallback('1')", Page.waitJs("javascript:RSDKClient.isSupportARCameraCallback"));
        page.getDeviceInfo();
        // The device info JSON is matched field by field, because its other fields and their order
        // are not pinned by the test.
        String js = Page.waitJs("javascript:RSDKClient.getDeviceInfoCallback('{");
        assertTrue(js, js.contains("\"packageName\":\"rsdk.webgame\"") && js.contains("\"versionName\":\"1.0\"") && js.contains("\"versionCode\":1"));

        assertEquals("1", page.getNetworkStatus());
        ConnectivityManager cm = (ConnectivityManager) Page.screen.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network through the Robolectric shadow turns the answer from 1 to 0.
        // So getNetworkStatus reads the active network at each call rather than keeping an earlier
        // answer.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("0", page.getNetworkStatus());
    }
}
