/*
 * Shared driver for these tests: servers starts the local test servers and keeps handles to the
 * game and framework ones, and launch boots the app as a launcher would and records the first URL
 * loaded. The other helpers act for the page (calls into RSDKPlatform) and for the player (filling
 * in dialogs). All state is static and set by launch, so a test must call launch, or servers then
 * launch, before page, waitJs, login or pay. The game WebView is always read from
 * MainActivity.webView, not held here.
 */
package rsdk.webgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdkall.sdk.activity.FirstActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.AccountServer;
import stubserver.ChannelServer;
import stubserver.FrameworkServer;
import stubserver.GameServer;
import stubserver.PayServer;
import stubserver.Waits;

/** Test helper: the stand-in servers, the app started from its launcher, and the page's side of the game WebView. */
class Page {
    /**
     * Tests change its answers (gameUrl, noFullscreen) before launch and read the requests it
     * logged.
     */
    static GameServer game;
    /**
     * Holds the dots received; dots() and the tests read it.
     */
    static FrameworkServer framework;
    /**
     * The controller of the activity FirstActivity handed off to; tests drive its lifecycle
     * (pause, stop, start) through it.
     */
    static ActivityController<? extends Activity> screen;
    /** The first URL the game WebView loaded. */
    static String url;

    /** Starts the stand-ins (launch does when a test did not, to change their answers first), with the account player1. */
    static void servers() {
        // The account added here is the one login() types into the dialog, so the two must match.
        AccountServer.install().addAccount("player1", "secret1");
        ChannelServer.install();
        framework = FrameworkServer.install();
        PayServer.install();
        game = GameServer.install();
    }

    /** Sets the meta-data switches (name, value pairs), launches FirstActivity with its permissions granted, starts the activity its intent resolves to and waits for the game page. */
    static Activity launch(Object... meta) {
        // Starting servers only when game is null lets a test call servers first and change
        // answers without them being replaced.
        if (game == null) {
            servers();
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The switches are written into the installed package's meta-data before any activity
        // starts, so the app finds them when it reads its meta-data. Each pair must be a String
        // name and a Boolean value: an odd count throws ArrayIndexOutOfBoundsException and other
        // types throw ClassCastException.
        Bundle data = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (int i = 0; i < meta.length; i += 2) {
            data.putBoolean((String) meta[i], (Boolean) meta[i + 1]);
        }
        // Grants every permission the package requests, so permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // 300 ms of main-looper time lets FirstActivity start its next activity. If it has not by
        // then, next is null and resolving it fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(first).getNextStartedActivity();
        try {
            // The class comes from resolving the intent, not from a fixed name, so whichever
            // activity the package maps the intent to is built and set up with that intent.
            screen = Robolectric.buildActivity(Class.forName(pm.resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY)
                    .activityInfo.name).asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Waits for the first http load and clears it, so url keeps the game page even if later
        // loads follow.
        url = waitJs("http");
        return screen.get();
    }

    /** The object the page reaches as window.RSDKPlatform. */
    static RSDKPlatformAppInterface page() {
        // Reads the object registered on the WebView under RSDKPlatform, so it works only after
        // launch has created MainActivity.webView.
        return (RSDKPlatformAppInterface) shadowOf(MainActivity.webView).getJavascriptInterface("RSDKPlatform");
    }

    /** Waits until the game WebView is told to load something starting with start; returns it and clears it. */
    static String waitJs(String start) {
        // String.valueOf keeps a null last URL from throwing; the text "null" then simply fails to
        // match.
        Waits.until(() -> String.valueOf(shadowOf(MainActivity.webView).getLastLoadedUrl()).startsWith(start));
        String loaded = shadowOf(MainActivity.webView).getLastLoadedUrl();
        // Loading about:blank replaces the last loaded URL, so the next wait with the same prefix
        // needs a new load instead of returning this one. For that reason start must never be a
        // prefix of about:blank.
        MainActivity.webView.loadUrl("about:blank");
        return loaded;
    }

    /** The events of the dots RSDKPlatform sent to the framework server. */
    static List<String> dots() {
        // Maps each recorded dot to its event field, in the order the framework server keeps them.
        return framework.dots.stream().map(d -> d.get("event")).collect(Collectors.toList());
    }

    /** The page logs in; the player fills in the login dialog. */
    static void login() {
        login("");
    }

    /** The page logs in with this custom data; the player fills in the login dialog. */
    static void login(String customData) {
        page().login(customData);
        // The dialog may appear after page().login returns, so the test waits until the latest
        // dialog holds an EditText.
        Waits.until(() -> find(ShadowDialog.getLatestDialog(), EditText.class) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(MYXRes.id.edt_user)).setText("player1");
        ((EditText) d.findViewById(MYXRes.id.edt_psw)).setText("secret1");
        // Clicking the button submits the account typed above.
        d.findViewById(MYXRes.id.btn_login).performClick();
    }

    /** The page pays; the pay WebView is sent to the redirect of a fresh order (paid when asked), then "关闭" is clicked. */
    static void pay(boolean paid) {
        // One second of looper time lets earlier work settle, so before is the last dialog shown
        // ahead of this payment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog before = ShadowDialog.getLatestDialog();
        page().pay("{\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"gems\",\"productCount\":\"1\",\"serverId\":\"1\","
                + "\"gameUserId\":\"r1\",\"gameUserName\":\"hero\",\"roleLevel\":\"3\"}");
        // The pay dialog is told apart from earlier ones by being a new latest dialog that holds a
        // WebView.
        Waits.until(() -> ShadowDialog.getLatestDialog() != before && find(ShadowDialog.getLatestDialog(), WebView.class) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        WebView web = find(d, WebView.class);
        // A new order is made on the pay server, marked paid only when asked, and its redirect URL
        // is handed to the pay WebView's client as if the page navigated there.
        String order = PayServer.newOrder();
        if (paid) {
            PayServer.markPaid(order);
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayServer.redirectUrl(order));
        find(d, "关闭").performClick();
    }

    /** The first view in the dialog of the given class or showing the given text. */
    static <T extends View> T find(Dialog d, Object what) {
        // Returns null for a null dialog, so callers can poll before any dialog exists.
        return d == null ? null : find(d.getWindow().getDecorView(), what);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Object what) {
        // Matches either the exact class, not a subclass, or any TextView whose text equals what;
        // Buttons match by text this way too. The cast to T is unchecked, so asking for the wrong
        // T throws ClassCastException at the caller.
        if (what.equals(v.getClass()) || v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return (T) v;
        }
        // Searches depth-first through the children in order and returns the first match. The
        // instanceof test also ends the loop for views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
