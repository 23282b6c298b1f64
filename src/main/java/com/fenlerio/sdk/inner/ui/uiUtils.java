/*
 * Loads the SDK's PNG images from assets and builds the LinearLayout backgrounds that SDK dialogs
 * use. All sizes are in dp and go through getDipSize, which reads the system display density
 * rather than a Context. loadAssetsImg stands alone, while createLayout calls getDipSize for its
 * corner radius and padding.
 */
package com.fenlerio.sdk.inner.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.HashMap;

/**
 * SDK 界面工具
 */
public class uiUtils {
    /** assets 中 SDK 图片所在目录，图片按文件名（去掉 .png）取用 */
    private static final String IMG_DIR = "myx";

    public enum LAYOUT {
        LOGIN_BASE, WEB_TITLE, WEB_BOTTOM
    }

    /**
     * 读取 assets/myx/ 下的全部图片，读取失败或没有图片时返回 null
     */
    public static HashMap<String, Bitmap> loadAssetsImg(Context context) {
        HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
        try {
            // Every name under IMG_DIR is checked and anything not ending in ".png" is skipped.
            // One failing list or open aborts the whole load with null, dropping images already
            // decoded.
            for (String file : context.getAssets().list(IMG_DIR)) {
                if (file.endsWith(".png")) {
                    InputStream in = context.getAssets().open(IMG_DIR + "/" + file);
                    // The key drops the four characters of ".png", so "close.png" is stored under
                    // "close". BitmapFactory gives null for bytes it cannot decode, and that null
                    // is stored as the value.
                    map.put(file.substring(0, file.length() - 4), BitmapFactory.decodeStream(in));
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An empty folder also gives null, so callers need to test only for null.
        return map.isEmpty() ? null : map;
    }

    public static LinearLayout createLayout(LAYOUT type, Context context) {
        LinearLayout layout = new LinearLayout(context);
        // Only LOGIN_BASE gets a rounded white card. WEB_TITLE and WEB_BOTTOM share one flat color
        // with no corners and keep LinearLayout's default horizontal orientation.
        if (type == LAYOUT.LOGIN_BASE) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xffffffff);
            shape.setCornerRadius(getDipSize(8));
            layout.setBackgroundDrawable(shape);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = getDipSize(10);
            layout.setPadding(padding, padding, padding, padding);
        } else {
            // 网页标题栏和底栏
            layout.setBackgroundColor(0xfffea501);
        }
        return layout;
    }

    public static int getDipSize(int dp) {
        // This uses system resources, so the result does not depend on any Context. For example,
        // 8dp at density 3 is 24.5, truncated to 24.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
