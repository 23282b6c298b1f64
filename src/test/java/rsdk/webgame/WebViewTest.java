/*
 * Exercises the game WebView's client directly. It checks which links stay inside the game view,
 * which open in a second WebView screen and which go to another app. It also checks how a
 * host-lookup error is answered and that a tap sequence on the WebView loads a test page.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Waits;

/** Jobs 12 and 13: the game WebView's links and page errors, and the hidden gesture. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    @Test
    public void linksErrorsGesture() {
        Activity game = Page.launch();
        WebView web = MainActivity.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the game WebView does not load this link itself. The test builds
        // SecondWebViewActivity from the intent the game started and checks that its WebView shows
        // the same link.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://cafe.naver.com/game"));
        Activity second = Robolectric.buildActivity(SecondWebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The second screen's WebView is taken as the first child of its content view.
        WebView shown = (WebView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://cafe.naver.com/game", shadowOf(shown).getLastLoadedUrl());
        // A link on the game's own host returns false, so the game WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://game.webgame.example/index.html?page=2"));
        // Another https host is handed out as an ACTION_VIEW intent, so whatever app views links
        // gets it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/"));
        Intent other = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://news.example/", other.getAction() + " " + other.getDataString());

        // A host-lookup error on the game URL shows the network dialog, and its positive button
        // reloads the WebView exactly once.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", Page.url);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络不可用，请检查网络设置", shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> shadowOf(web).getReloadInvocations() == 1);

        // Five taps 500 ms apart (event times 0 to 2000) at the same point load the test page only
        // after the fifth. The check before each tap shows that no earlier tap loaded it.
        for (int i = 0; i < 5; i++) {
            assertNotEquals("http://game.webgame.example/test.html", shadowOf(web).getLastLoadedUrl());
            web.dispatchTouchEvent(MotionEvent.obtain(0, i * 500, MotionEvent.ACTION_DOWN, 20, 20, 0));
        }
        assertEquals("http://game.webgame.example/test.html", shadowOf(web).getLastLoadedUrl());
    }
}
