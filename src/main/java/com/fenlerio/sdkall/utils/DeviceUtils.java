/*
 * Static helpers that read device identity and environment values from Android system services and
 * Build, plus a browser launcher and a lookup of the first non-loopback address. getPhoneId falls
 * back from the telephony device id to the Wi-Fi MAC address.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {
    /**
     * 手机识别设备码，取不到时使用WiFi的MAC地址
     */
    public static String getPhoneId(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (tm != null) {
            // If getDeviceId returns null the Wi-Fi MAC is used; with no TelephonyManager at all
            // the result is null and Wi-Fi is not tried.
            deviceId = tm.getDeviceId();
            if (deviceId == null) {
                deviceId = getMacByWifi(ctx);
            }
        }

        return deviceId;
    }

    static String getMacByWifi(Context ctx) {
        // Returns null when the Wi-Fi service or its connection info is missing.
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        String macAddress = null;
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }

    public static String getPhoneType() {
        return android.os.Build.MODEL;
    }

    public static String getSystemNum() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSIMOperator(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the MCC+MNC string; a null or empty value, for example with no
        // network registered, becomes "-1".
        String simOperator = telManager.getNetworkOperator();
        if (simOperator == null || "".equals(simOperator)) {
            simOperator = "-1";
        }
        return simOperator;
    }

    public static void openUrlByBrowser(Context context, String url) {
        Uri content_url = Uri.parse(url);
        // Asks for a browsable text/html viewer; startActivity throws ActivityNotFoundException if
        // no app handles the intent.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(content_url, "text/html");
        context.startActivity(intent);
    }

    public String getLocalIpAddress() {
        // Unlike the other helpers, this is an instance method. It returns the first non-loopback
        // address in enumeration order, which may be IPv6, and returns null when there is none or
        // on SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }
}
