/*
 * Base for the com.peltetra tests. Each test instance installs the framework, channel, account and
 * pay stub servers and holds the RSDKPlatform instance, and open() builds a plain Activity before
 * every test. rec() makes recording listeners that append to calls and keep the last UserInfo, and
 * waitFor polls that list. init, initOk and login combine these into the steps the tests start
 * from.
 */
package com.peltetra;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.UserInfo;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rsdk.webgame.R;
import stubserver.AccountServer;
import stubserver.ChannelServer;
import stubserver.FrameworkServer;
import stubserver.PayServer;
import stubserver.Waits;

/** RSDKPlatform on an Activity, as the game screen drives it, with all stand-ins running. */
abstract class Platform {
    final FrameworkServer framework = FrameworkServer.install();
    final ChannelServer channel = ChannelServer.install();
    final AccountServer account = AccountServer.install();
    final PayServer payServer = PayServer.install();
    /**
     * The platform is obtained once per test instance and used with the activity built in open().
     */
    final RSDKPlatform rsdk = RSDKPlatform.getInstance();
    /** Listener calls, as "method:first argument". */
    final List<String> calls = new CopyOnWriteArrayList<>();
    Activity activity;
    /**
     * This is set by any recorded call whose first argument is a UserInfo; the last such call
     * wins.
     */
    UserInfo user;

    @Before
    public void open() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A listener of any of the platform's listener types that records its calls. */
    @SuppressWarnings("unchecked")
    <T> T rec(Class<T> type) {
        // A dynamic proxy implements whichever listener interface is passed in, and every method
        // is recorded whatever its name.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // a is null for methods without arguments, so it is checked before a[0] is read.
            if (a != null && a[0] instanceof UserInfo) {
                user = (UserInfo) a[0];
            }
            // Entries look like onInitFail:network fail. With no arguments, nothing follows the
            // colon.
            calls.add(m.getName() + ":" + (a == null ? "" : a[0]));
            // String methods get an empty string. Other methods get null, which would throw
            // NullPointerException for a primitive return type.
            return m.getReturnType() == String.class ? "" : null;
        });
    }

    /** Waits for a listener call that starts with this text. */
    void waitFor(String call) {
        // Matching is by prefix, so waitFor("onInit") is satisfied by either onInitSuccess or
        // onInitFail.
        Waits.until(() -> calls.stream().anyMatch(c -> c.startsWith(call)));
    }

    void init() {
        rsdk.init(activity, "rsdkappkey", "rsdkappsecret", "rsdkprivatekey", rec(InitListener.class));
        // Idling the main looper runs any work init queued there before the caller checks toasts
        // or dialogs.
        ShadowLooper.idleMainLooper();
    }

    void initOk() {
        init();
        // An onInitFail entry does not satisfy this wait; only a success does.
        waitFor("onInitSuccess");
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view runs no iterations and
        // returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in through the account SDK's login screen. */
    void login(String customData) {
        // The account is added first so the typed credentials exist on the account server.
        account.addAccount("player1", "secret1");
        rsdk.login(customData, rec(LoginListener.class));
        // The latest dialog must hold the login button; earlier dialogs without it keep the wait
        // going.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_login) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_user)).setText("player1");
        ((EditText) d.findViewById(R.id.edt_psw)).setText("secret1");
        d.findViewById(R.id.btn_login).performClick();
        // The onLogin prefix accepts success or failure; callers assert which one happened.
        waitFor("onLogin");
    }
}
