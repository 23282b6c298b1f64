/*
 * Base for the SDK's code-built dialogs. The constructor measures the screen once and picks a
 * window size from the TYPE, and onStart applies that size. Full-screen and WEB_PAY dialogs take
 * the whole display; the others use 90% of the shorter side as width and 80% of that as height.
 * Helpers give subclasses image buttons drawn from the shared uiState bitmaps, weight-based
 * LinearLayout params and font sizes scaled to the screen.
 */
package com.fenlerio.sdk.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 代码布局的 SDK 对话框，窗口大小按 TYPE 取
 */
public class BaseDialog extends Dialog {
    public enum TYPE {
        ID_VERIFICATION, FLOAT_GIFT, WEB_PAY
    }

    protected Context mContext;
    protected TYPE mType;
    protected int mWidth;
    protected int mHeight;
    private float mScreenDp;

    public BaseDialog(TYPE type, Context context, boolean fullScreen) {
        super(context);
        mContext = context;
        mType = type;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side in dp; for example, 1080 px at density 3 gives 360 dp. Used by
        // ajustFontSize.
        mScreenDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        if (fullScreen || type == TYPE.WEB_PAY) {
            mWidth = dm.widthPixels;
            mHeight = dm.heightPixels;
        } else {
            // Example: a 1080x2340 screen gives a width of 972 px and a height of 777 px, since
            // 972 * 0.8 = 777.6 is truncated.
            mWidth = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9f);
            mHeight = (int) (mWidth * 0.8f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before any setContentView; subclasses keep this order by calling
        // super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 浮标消息框按内容大小显示
        if (mType != TYPE.FLOAT_GIFT) {
            // Applied each time the dialog starts, after its window exists; FLOAT_GIFT keeps
            // whatever size its content gives.
            getWindow().setLayout(mWidth, mHeight);
        }
    }

    /**
     * 可点击的图片按钮，图片取自 assets 中的 assetName
     */
    protected LinearLayout createImageLayout(String assetName, int padding, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int p = uiUtils.getDipSize(padding);
        layout.setPadding(p, p, p, p);
        ImageView image = new ImageView(context);
        // Needs setResMap to have been called, otherwise getResMap returns null and this throws. A
        // name missing from the map gives a null bitmap, so nothing is drawn.
        image.setImageBitmap(uiState.getResMap().get(assetName));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * 按屏幕大小调整字号（sp），以 200dp 宽为基准
     */
    protected float ajustFontSize(int size) {
        // Example: on a 360 dp screen, size 14 becomes 14 * 360 / 200 = 25.2.
        return size * mScreenDp / 200f;
    }

    /**
     * Width 0 plus a weight, so siblings in a horizontal LinearLayout share the width in
     * proportion to their weights.
     */
    protected LinearLayout.LayoutParams getLayoutParamH(int weight) {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
    }

    /**
     * Vertical counterpart: height 0 and a float weight, for children of a vertical LinearLayout.
     */
    protected LinearLayout.LayoutParams getLayoutParamV(float weight) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
    }
}
