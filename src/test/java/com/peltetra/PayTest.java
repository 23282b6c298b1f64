/*
 * Exercises pay after init, login and a role login. A second pay made right after the first is
 * refused, and the first completes on the PayDialog. A non-numeric price is rejected with a toast.
 * A cancelled pay still leaves a framework order. payOnScreen drives the dialog by steering its
 * WebView to the pay server's redirect for a fresh order, then pressing the close text.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlerio.sdk.inner.ui.web.PayDialog;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayServer;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends Platform {
    /**
     * Every field except price is fixed, so each call differs only in the price under test.
     */
    ProductInfo product(String price) {
        ProductInfo p = new ProductInfo();
        p.setProductId("p6");
        p.setProductName("60元宝");
        p.setPrice(price);
        p.setProductCount("1");
        p.setZoneId("1");
        p.setGameUserId("r1");
        p.setRoleUserName("Role");
        p.setRoleLevel("10");
        return p;
    }

    /** Pays on the account SDK's pay screen, the order paid or not, and closes it. */
    void payOnScreen(boolean paid) {
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The call count is taken before closing; the wait at the end finishes once the listener
        // adds a new entry.
        int n = calls.size();
        // A new order on the pay server, marked paid only when paid is true, decides what the
        // redirect reports.
        String order = PayServer.newOrder();
        if (paid) {
            PayServer.markPaid(order);
        }
        WebView web = (WebView) find(root, v -> v instanceof WebView);
        // Calling the client's shouldOverrideUrlLoading directly replays navigation to the
        // redirect URL without loading a page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayServer.redirectUrl(order));
        // The close control is found by its text. If no such TextView exists, performClick throws
        // NullPointerException.
        find(root, v -> v instanceof TextView && "关闭".equals(((TextView) v).getText().toString())).performClick();
        Waits.until(() -> calls.size() > n);
    }

    @Test
    public void payGetsOrderAndPaysOnScreenOnlyOnceAtATime() {
        initOk();
        login("");
        AnalyticsInfo role = new AnalyticsInfo();
        role.setGameUserID("r1");
        role.setZoneID("1");
        // The role login uses the same zone 1 and role r1 that product() puts in every order.
        rsdk.loginAnalytics(role);
        calls.clear();

        SystemClock.sleep(1000);
        rsdk.pay(product("6"), rec(PayListener.class));
        // This second call comes while the first is still open, so it alone is answered, with a
        // failure. The first stays on screen for payOnScreen.
        rsdk.pay(product("6"), rec(PayListener.class));
        assertEquals(Arrays.asList("onPayFail:操作太频繁，请稍后再试"), calls);
        payOnScreen(true);
        assertEquals("onPaySuccess:pay success", calls.get(1));
        assertEquals(1, framework.orders.size());
        // A price of 6 reaches the framework as r_price 6.00, with two decimals.
        assertEquals("6.00", framework.orders.values().iterator().next().get("r_price"));

        SystemClock.sleep(1000);
        // The price six is not numeric, so the call fails validation with a toast and adds no
        // listener call, leaving the size at 2.
        rsdk.pay(product("six"), rec(PayListener.class));
        ShadowLooper.idleMainLooper();
        assertEquals("支付失败，参数错误：price格式不正确，须由数字组成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, calls.size());

        SystemClock.sleep(1000);
        rsdk.pay(product("6"), rec(PayListener.class));
        payOnScreen(false);
        assertEquals("onPayFail:pay cancel", calls.get(2));
        // The cancelled pay still created a second framework order.
        assertEquals(2, framework.orders.size());
    }
}
