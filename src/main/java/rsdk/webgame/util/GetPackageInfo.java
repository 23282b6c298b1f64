package rsdk.webgame.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Static helpers that report the device's country code and language as strings, reading telephony
 * and the current locale on every call without caching.
 */
public class GetPackageInfo {

    // 国家代码：优先SIM卡，其次网络，最后系统地区
    public static String getDeviceCountryCode(Context context) {
        String code = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            code = tm.getSimCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = context.getResources().getConfiguration().locale.getCountry();
        }
        // Upper-casing with Locale.US gives the same result under any default locale, e.g. "kr"
        // becomes "KR"; a null code from the last step becomes "".
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
