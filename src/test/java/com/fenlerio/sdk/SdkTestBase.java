/*
 * Base for tests that drive MYXChannelSDK on a Robolectric Activity against the AccountServer
 * stub. Before each test, start installs the stub, builds the Activity, clears events and sets a
 * listener that writes callbacks as strings. Helpers then chain in order: init, then loginScreen,
 * then typing and clicking in dialogs, then waiting on events or dialogs. Every wait polls through
 * Waits.until, because the SDK answers on other threads.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.ui.login.LoginDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.AccountServer;
import stubserver.Waits;

/** Drives MYXChannelSDK on an Activity as LeiShenRequest does; the listener writes each callback into events. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so the static helpers and the listener share it. It is a copy-on-write list because
     * callbacks may add to it while a test thread polls it.
     */
    static final List<String> events = new CopyOnWriteArrayList<>();
    final MYXChannelSDK sdk = MYXChannelSDK.getInstance();
    AccountServer server;
    Activity activity;

    @Before
    public void start() {
        // Marks external storage as mounted, so that code checking the storage state sees it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = AccountServer.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events.clear();
        sdk.wdSetListener(new MYXChannelListener() {
            public void onResult(int status, String msg) { events.add("result " + status + " " + msg); }
            public void onInit() { events.add("init"); }
            public void onRegResult(RegResult r) { events.add("reg " + r.getUserId()); }
            public void onLoginResult(LoginResult r) { events.add("login " + r.getUid() + " " + r.getToken()); }
            public void onLogout() { events.add("logout"); }
            // exit, pay, enter-game and ID-verification callbacks are not recorded, so subclasses
            // cannot assert on them.
            public void exit(int code) { }
            public void onPayResult(String oid) { }
            public void onEnterGameResult() { }
            public void onIDVerification() { }
        });
    }

    void init() {
        // The same key is passed for both key arguments. Completion is read from ControlCenter,
        // because a successful init puts no result into events.
        sdk.wdInital(activity, "lsappkey0001", "lsappkey0001");
        Waits.until(() -> ControlCenter.getInstance().isInited());
    }

    /** Waits until a dialog of this type is the latest shown and still showing. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Only the most recent dialog counts: an older dialog of the same type still open does not
        // satisfy the wait.
        Waits.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * The id must name a TextView in this dialog; otherwise the cast or the lookup throws.
     */
    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an sms code on the screen and types the one the server sent once the countdown starts. */
    void getCode(Dialog d, String phone) {
        click(d, MYXRes.id.tv_get_code);
        TextView tv = d.findViewById(MYXRes.id.tv_get_code);
        // A label ending in "s" shows that the countdown has begun, so the code has been sent.
        Waits.until(() -> tv.getText().toString().endsWith("s"));
        type(d, MYXRes.id.edt_code, server.smsCodes.get(phone));
    }

    /** Taps the get-code button twice before any answer comes; once both are answered one countdown timer runs. */
    static void tapCodeTwice(Dialog d) throws InterruptedException {
        // Counts all live threads named "Timer-", so timers left by earlier tests form the
        // baseline. With 2 before, the check expects exactly 3.
        long timers = countdowns();
        d.findViewById(MYXRes.id.tv_get_code).performClick();
        d.findViewById(MYXRes.id.tv_get_code).performClick();
        Waits.until(() -> countdowns() > timers);
        // The one-second sleep gives the second tap time to start its own timer before the count
        // is checked.
        Thread.sleep(1000);
        assertEquals(timers + 1, countdowns());
    }

    static long countdowns() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** Init, wdLogin and the login screen. */
    LoginDialog loginScreen() {
        init();
        sdk.wdLogin();
        return shown(LoginDialog.class);
    }

    static void login(Dialog d, String user, String password) {
        type(d, MYXRes.id.edt_user, user);
        type(d, MYXRes.id.edt_psw, password);
        click(d, MYXRes.id.btn_login);
    }

    /** Waits for onLoginResult with the uid and the last token the server gave this user. */
    void loggedIn(String user) {
        // Uses the server's uid and token for this user at the time of each poll, so a token
        // issued later is the one expected.
        Waits.until(() -> events.contains("login " + server.userIds.get(user) + " " + server.tokens.get(user)));
    }
}
