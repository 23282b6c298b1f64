// Stand-in for the outside library ren.yale.android.cachewebviewlib (CacheWebView): a WebView whose cache
// is the WebView's own HTTP cache, switched on and off through the cache mode.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;

public class CacheWebView extends WebView {
    public CacheWebView(Context context) {
        super(context);
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be called off the UI thread, so the setting is posted to it. */
    public void setEnableCache(final boolean enable) {
        post(new Runnable() {
            @Override
            public void run() {
                getSettings().setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
            }
        });
    }

    public void clearCache() {
        clearCache(true);
    }

    /** The WebView's cache drops no single entry, so the whole cache, this url's entry included, is dropped (posted to the UI thread). */
    public void deleteCacheByUrl(String url) throws IOException {
        post(new Runnable() {
            @Override
            public void run() {
                clearCache(true);
            }
        });
    }
}
