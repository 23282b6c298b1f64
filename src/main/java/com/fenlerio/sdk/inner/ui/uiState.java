/*
 * Static fields shared across the SDK's screens: orientation, pending downloads, the reset phone,
 * the registration flag, the last code-send time, and the bitmap map. None of them are
 * synchronised, so writes from different threads are not coordinated.
 */
package com.fenlerio.sdk.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 界面的全局状态
 */
public class uiState {
    /** -1 未初始化，0 横屏，1 竖屏 */
    public static int screenOrientation = -1;
    /** 下载id -> apk 文件名 */
    public static Map<Long, String> downloadList = new HashMap<Long, String>();
    /** 忘记密码界面预填的手机号 */
    public static String resetPhone;
    public static boolean gIsRegsiter = false;
    /** 上次发送验证码的时间 */
    public static long timeAuth = 0;
    /**
     * Must be set through setResMap before BaseDialog or FloatMenuManager read bitmaps; until
     * then, getResMap returns null.
     */
    private static HashMap<String, Bitmap> resMap;

    public static void setResMap(HashMap<String, Bitmap> map) {
        resMap = map;
    }

    public static HashMap<String, Bitmap> getResMap() {
        return resMap;
    }

    public static void adapterScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Square screens count as portrait (1) because the comparison is strict.
        screenOrientation = dm.widthPixels > dm.heightPixels ? 0 : 1;
    }
}
