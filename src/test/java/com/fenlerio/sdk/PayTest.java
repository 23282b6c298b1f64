/*
 * Drives the in-game pay dialog through LoggedInGame's shared sdk and event list. openPay starts a
 * payment and picks out the dialog's WebView. redirectAndClose can feed a payment-result redirect,
 * then closes the dialog and waits for a new callback. The tests check the request URL and its MD5
 * signature, the paid case, three failing cases, and paying without a login.
 */
package com.fenlerio.sdk;

import static com.fenlerio.sdk.LoggedInGame.events;
import static com.fenlerio.sdk.LoggedInGame.find;
import static com.fenlerio.sdk.LoggedInGame.sdk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlerio.sdk.inner.ui.web.PayDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PayServer;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private PayDialog dialog;
    private WebView web;

    private void openPay() {
        // The goods name holds a space, non-ASCII text and "&x=1"; the query check below proves it
        // survives URL encoding as one value.
        sdk.wdPay("6", "S1", "1", "Hero", "R1", "10", "60 金币&x=1", "g6", "cp1", "ext1");
        dialog = LoggedInGame.waitFor(PayDialog.class);
        web = find(dialog, WebView.class, null);
    }

    /**
     * A null order closes the dialog with no redirect, as if the player left before the page
     * finished.
     */
    private void redirectAndClose(String order) {
        if (order != null) {
            // Calls the WebView client's URL override directly, as the page would when it
            // navigates to the result URL for this order.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayServer.redirectUrl(order));
        }
        // Records the event count first, so the wait ends only after a callback produced by this
        // close.
        int heard = events.size();
        find(dialog, TextView.class, "关闭").performClick();
        Waits.until(() -> !dialog.isShowing() && events.size() > heard);
    }

    @Test
    public void paidOrderEndsInPayResult() throws Exception {
        LoggedInGame.start();
        LoggedInGame.login();
        openPay();
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Clearing the query leaves only the base address to compare.
        assertEquals("https://mini.paysdk.example/Sdk/Payment/pay", url.buildUpon().clearQuery().toString());
        assertEquals("https://mini.paysdk.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals(Arrays.asList("6", "1", "R1", LoggedInGame.uid, "g6", "60 金币&x=1", "ext1"), Arrays.asList(url.getQueryParameter("money"),
                url.getQueryParameter("game_server_id"), url.getQueryParameter("player_id"), url.getQueryParameter("user_id"),
                url.getQueryParameter("goods_id"), url.getQueryParameter("goods_name"), url.getQueryParameter("extra")));
        StringBuilder signed = new StringBuilder();
        // The TreeSet sorts the parameter names, and sign is removed because it is not part of its
        // own input. The values are joined in name order, so names a=1 and b=2 give "12" before
        // KEY is appended.
        TreeSet<String> names = new TreeSet<>(url.getQueryParameterNames());
        names.remove("sign");
        for (String name : names) {
            signed.append(url.getQueryParameter(name));
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.append(LoggedInGame.KEY).toString().getBytes("UTF-8"));
        // %032x zero-pads the hex digits to 32, so a digest with leading zero bytes still matches
        // the lowercase sign value.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("sign"));

        String order = PayServer.newOrder();
        PayServer.markPaid(order);
        redirectAndClose(order);
        // The only callback is the pay result carrying the order id.
        assertEquals(Collections.singletonList("pay " + order), events);
    }

    @Test
    public void unpaidUnknownOrCloseBeforeRedirectFails() {
        LoggedInGame.start();
        LoggedInGame.login();
        openPay();
        redirectAndClose(null);
        openPay();
        redirectAndClose(PayServer.newOrder());
        openPay();
        // This is an order number that PayServer never issued.
        redirectAndClose("209901010000009999");
        // Each of the three closes ends in the same failure result, and no pay event occurs.
        assertEquals(Collections.nCopies(3, "result -3 订单未支付"), events);
    }

    @Test
    public void payWhenNotLoggedInFails() {
        LoggedInGame.start();
        sdk.wdPay("6", "S1", "1", "Hero", "R1", "10", "gold60", "g6", "cp1", "ext1");
        assertEquals(Collections.singletonList("result -3 账号未登录"), events);
    }
}
