/*
 * Validates analytics and pay parameters before they are used. Each check chains notEmpty and
 * matches with &&, so it stops at the first bad field and shows only that field's message. matches
 * runs notEmpty first, so an empty numeric field gets the empty-field message, not the format one.
 * Each message is made of the action prefix, the field name and the broken rule.
 */
package com.peltetra.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.Map;

/**
 * Checks the game's parameters; a failed check shows its message and returns false.
 */
public class RSDKChecker {
    /**
     * A whole number of ASCII digits only, e.g. "12" passes while "-1", "1.0" and " 12" fail.
     */
    private static final String DIGITS = "^[0-9]+$";
    /**
     * Digits with an optional fractional part, e.g. "6" and "6.00" pass while ".5", "6." and "1e3"
     * fail.
     */
    private static final String NUMBER = "^[0-9]+(\\.[0-9]+)?$";

    /**
     * Logs the message and shows it as a toast (on the main thread, with the application's context).
     */
    public static void showErrorMessage(final String msg) {
        PTLog.tag("TIPS").e(msg);
        // Without an application context, e.g. when the reflective lookup fails, only the log line
        // is written.
        final Context context = application();
        if (context == null) {
            return;
        }
        // Checks may run on any thread, but a toast needs a Looper thread, so it is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Role login, registration and level-up: gameUserID and a digits-only zoneID.
     */
    public static boolean checkUserAnalyticsData(AnalyticsInfo info, String label) {
        String action = label + "统计失败，参数错误：";
        return notEmpty(action, "gameUserID", info.getGameUserID())
                && matches(action, "zoneID", info.getZoneID(), DIGITS, "纯数字");
    }

    public static boolean checkPayAnalyticsData(AnalyticsInfo info) {
        String action = "支付统计失败，参数错误：";
        return notEmpty(action, "gameUserID", info.getGameUserID())
                && matches(action, "zoneID", info.getZoneID(), DIGITS, "纯数字")
                && notEmpty(action, "orderID", info.getOrderID())
                && matches(action, "price", info.getPrice(), NUMBER, "数字");
    }

    /**
     * What the IAP plugins need: product, role and zone, a numeric price, a whole count and role level.
     */
    public static boolean checkProductInfo(ProductInfo productInfo) {
        String action = "支付失败，参数错误：";
        // Fields are read by their map keys, so the name in a message (productId) differs from the
        // key that was checked (Product_Id).
        Map<String, String> map = productInfo.toMap();
        return notEmpty(action, "productId", map.get("Product_Id"))
                && notEmpty(action, "productName", map.get("Product_Name"))
                && matches(action, "price", map.get("Product_Price"), NUMBER, "数字")
                && matches(action, "productCount", map.get("Product_Count"), DIGITS, "纯数字")
                && notEmpty(action, "gameUserId", map.get("Role_Id"))
                && notEmpty(action, "gameUserName", map.get("Role_Name"))
                && notEmpty(action, "zoneId", map.get("Server_Id"))
                && matches(action, "roleLevel", map.get("Role_Level"), DIGITS, "纯数字");
    }

    private static boolean notEmpty(String action, String field, String value) {
        if (TextUtils.isEmpty(value)) {
            showErrorMessage(action + field + "不能为null或空字符串");
            return false;
        }
        return true;
    }

    private static boolean matches(String action, String field, String value, String pattern, String kind) {
        if (!notEmpty(action, field, value)) {
            return false;
        }
        // String.matches needs the whole value to match; the anchors in DIGITS and NUMBER say the
        // same explicitly.
        if (!value.matches(pattern)) {
            showErrorMessage(action + field + "格式不正确，须由" + kind + "组成");
            return false;
        }
        return true;
    }

    /**
     * The running application, which the SDK may be asked to show a message for before it has any context.
     */
    private static Context application() {
        try {
            // currentApplication is a static method reached by reflection, so invoke gets a null
            // target; any failure in the lookup gives null.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
