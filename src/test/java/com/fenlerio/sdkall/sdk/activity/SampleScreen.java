/*
 * Base for Robolectric tests of MainActivity. The fields install the channel, account and pay stub
 * servers when each test instance is built, and open() builds the activity before every test. The
 * helpers click views by id, poll the result TextView for text, wait for the latest dialog that
 * holds a given view, fill in its EditTexts, and search a view tree depth-first. login() chains
 * these helpers into one flow.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import rsdk.webgame.R;
import stubserver.AccountServer;
import stubserver.ChannelServer;
import stubserver.PayServer;
import stubserver.Waits;

/** The sample screen with the stand-in servers running: clicks its buttons by id and reads its result text. */
abstract class SampleScreen {
    /**
     * JUnit builds a new instance for every test method, so each test gets freshly installed
     * servers before open() runs.
     */
    final ChannelServer channel = ChannelServer.install();
    final AccountServer account = AccountServer.install();
    final PayServer pay = PayServer.install();
    MainActivity screen;

    @Before
    public void open() {
        // External storage is reported as mounted before the activity is built, so any storage
        // check during setup sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
    }

    boolean shows(String text) {
        return screen.tvResult.getText().toString().contains(text);
    }

    void init() {
        // The raw id 11 must match a view in the activity's layout. The wait then polls the result
        // text for the expected message.
        click(11);
        Waits.until(() -> shows("初始化成功"));
    }

    /** Waits for the account SDK's screen holding the view with this id. */
    static Dialog sdkScreen(int id) {
        // All three checks are needed because a dialog may exist but be dismissed, or be an
        // earlier dialog without the wanted view. Polling continues until a showing dialog
        // contains that id.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * If the view is not an EditText this throws ClassCastException. If the dialog lacks the id,
     * setText on null throws NullPointerException.
     */
    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Logs a new account in on the account SDK's login screen; returns its user id once the screen shows it. */
    String login() {
        // The account is registered on the account server first, so the credentials typed below
        // exist there. The returned uid is what the result text must show later.
        String uid = account.addAccount("player1", "secret1");
        click(12);
        Dialog d = sdkScreen(R.id.btn_login);
        type(d, R.id.edt_user, "player1");
        type(d, R.id.edt_psw, "secret1");
        d.findViewById(R.id.btn_login).performClick();
        // Login counts as finished only when the result text contains user_id= followed by that
        // server-side id.
        Waits.until(() -> shows("user_id=" + uid));
        return uid;
    }

    /** The first view under root that matches. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The search is depth-first with children in index order, so the first match in that order
        // wins, and a matching parent is returned before any of its children.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing in the subtree matched; callers that click the result at once will
        // throw.
        return null;
    }
}
