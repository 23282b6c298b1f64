/*
 * Launches the page with RSDKClient_USE_CACHE on and drives the cache methods of
 * RSDKPlatformAppInterface. It checks the CacheWebView's cache mode, the stored flags, cache
 * clearing and the reload.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ren.yale.android.cachewebviewlib.CacheWebView;

/** Job 8: with RSDKClient_USE_CACHE the page's cache calls act on the CacheWebView and the "setting" preferences. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    @Test
    public void cacheCalls() {
        Page.launch("RSDKClient_USE_CACHE", true);
        // The cast fails if the flag did not make MainActivity create a CacheWebView.
        CacheWebView web = (CacheWebView) MainActivity.webView;
        RSDKPlatformAppInterface page = Page.page();
        page.setDisableCache("1");
        // Idling the main looper applies the settings change before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        // The getter reads the stored flag back as the same string.
        assertEquals("1", page.getDisableCache());
        page.setDisableCache("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        assertEquals("0", page.getDisableCache());
        // For the forever flag, only the stored value is checked.
        page.setEnableCacheForver("1");
        assertEquals("1", page.getEnableCacheForver());

        page.deleteCacheByUrl("http://game.webgame.example/index.html");
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting one URL shows up as a clearCache call on the web view.
        assertTrue(shadowOf(web).wasClearCacheCalled());
        page.clearCache("1");
        shadowOf(Looper.getMainLooper()).idle();
        // clearCache with "1" reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
