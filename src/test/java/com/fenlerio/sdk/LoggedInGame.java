/*
 * Gives tests a game activity with MYXChannelSDK initialised and nobody logged in, plus helpers to
 * log in, wait for dialogs and find views. The stub account and pay servers are installed only
 * while account is null and are reused afterward. Every start builds a new activity and listener;
 * the listener records callbacks into events and keeps the login uid. Call start before login.
 */
package com.fenlerio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdk.inner.ui.login.LoginDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.AccountServer;
import stubserver.PayServer;
import stubserver.Waits;

/** A game screen driving MYXChannelSDK as LeiShenRequest does, with the account and pay stand-ins running. */
final class LoggedInGame {
    static final String KEY = "lsappkey0001";
    static final MYXChannelSDK sdk = MYXChannelSDK.getInstance();
    /** What the listener heard: "init", "login", "logout", "enter", "pay ORDER", "result CODE MSG". */
    static final List<String> events = new CopyOnWriteArrayList<>();
    static AccountServer account;
    static Activity activity;
    static String uid;

    /** A fresh game screen with the SDK initialised and nobody logged in. */
    static Activity start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // account is static, so only the first start installs the servers and adds player01; later
        // starts reuse them along with their data.
        boolean first = account == null;
        if (first) {
            account = AccountServer.install();
            PayServer.install();
            account.addAccount("player01", "pass01");
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.wdSetListener(new MYXChannelListener() {
            public void onResult(int status, String msg) { events.add("result " + status + " " + msg); }
            public void onInit() { events.add("init"); }
            public void onRegResult(RegResult result) { }
            public void onLoginResult(LoginResult result) {
                uid = result.getUid();
                if (result.getIsShowfloat() == 1) {
                    // When the login result's float flag is 1, the float view starts on the
                    // current activity, which FloatMenuTest relies on.
                    FloatMenuManager.getInstance().startFloatView(activity);
                }
                events.add("login");
            }
            public void onLogout() { events.add("logout"); }
            public void exit(int code) { }
            public void onPayResult(String oid) { events.add("pay " + oid); }
            public void onEnterGameResult() { events.add("enter"); }
            public void onIDVerification() { }
        });
        sdk.wdInital(activity, KEY, KEY);
        // When first is false the condition holds at once, so later starts do not wait for onInit.
        Waits.until(() -> !first || events.contains("init"));
        // A session left by an earlier test is logged out so that each start begins logged out.
        // events is cleared afterward, so records made during start never reach the test.
        if (ControlCenter.getInstance().isLogin()) {
            sdk.wdLogout();
        }
        events.clear();
        return activity;
    }

    /** Logs player01 in through the login screen (or the auto-login of the saved account) and waits for onLoginResult. */
    static void login() {
        sdk.wdLogin();
        // Any showing dialog ends this wait, and the form is filled only when that dialog is a
        // LoginDialog; otherwise the login is left to proceed on its own.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof LoginDialog) {
            ((EditText) dialog.findViewById(MYXRes.id.edt_user)).setText("player01");
            ((EditText) dialog.findViewById(MYXRes.id.edt_psw)).setText("pass01");
            dialog.findViewById(MYXRes.id.btn_login).performClick();
        }
        // events.remove returns true only once a "login" record exists and removes it, so the next
        // login call waits for a fresh one.
        Waits.until(() -> events.remove("login"));
    }

    /** Waits until the latest dialog is a showing one of this type. */
    static <T extends Dialog> T waitFor(Class<T> type) {
        Waits.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The first view of this type (with this text, when given) under the dialog. */
    static <T extends View> T find(Dialog dialog, Class<T> type, String text) {
        return find(dialog.getWindow().getDecorView(), type, text);
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // The cast to TextView happens only when text is given, so a text match requires a type
        // that is a TextView.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The search is depth-first, so a child's whole subtree is searched before its next
        // sibling and the first match in that order wins. A view that is not a ViewGroup ends the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
