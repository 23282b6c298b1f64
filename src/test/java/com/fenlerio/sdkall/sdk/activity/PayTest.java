/*
 * Pays through the sample screen's pay dialog three times and checks the screen's result text. The
 * cases are a paid order, an unpaid order, and closing before any order exists.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PayServer;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SampleScreen {
    /** Presses pay; on the pay screen the page makes an order (unless order is null) and the player closes it. */
    private void payAndClose(String order, String outcome) {
        // Clearing the text first means shows(outcome) can match only this round's result.
        screen.tvResult.setText("");
        click(14);
        // The dialog is found by waiting for a showing dialog whose views include a WebView, not
        // by its class.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        WebView web = (WebView) find(d.getWindow().getDecorView(), v -> v instanceof WebView);
        // The pay page is loaded with money=1 as the first query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://mini.paysdk.example/Sdk/Payment/pay?money=1&"));
        if (order != null) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayServer.redirectUrl(order));
        }
        // The close control is found by its label, 关闭.
        find(d.getWindow().getDecorView(), v -> v instanceof TextView && "关闭".equals(((TextView) v).getText().toString())).performClick();
        Waits.until(() -> shows(outcome));
        // The dialog has closed by the time the outcome is shown.
        assertFalse(d.isShowing());
    }

    @Test
    public void paidOrderCompletesUnpaidOrClosedFails() {
        init();
        login();
        click(16);
        String order = PayServer.newOrder();
        PayServer.markPaid(order);
        payAndClose(order, "支付流程完成");
        // A new order that was never marked paid gives the same failure text as closing with no
        // order.
        payAndClose(PayServer.newOrder(), "支付失败或者退出支付页面");
        payAndClose(null, "支付失败或者退出支付页面");
    }
}
