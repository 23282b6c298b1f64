/*
 * Builds a full-screen, non-cancellable prompt entirely in code: a row with a close icon, a flag
 * image, a text image and one button. The bitmaps come from uiState.getResMap() under the keys
 * "flag" and "text_verification". Sizes are fractions of mWidth and mHeight from BaseDialog. The
 * close icon only closes the SDK UI; the button closes it and then opens the ID_VERIFICATION web
 * screen.
 */
package com.fenlerio.sdk.inner.ui.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;

public class VerificationDialog extends BaseDialog {


    /**
     * The type argument is not passed on; BaseDialog always receives ID_VERIFICATION.
     */
    public VerificationDialog(TYPE type, Context context) {
        super(TYPE.ID_VERIFICATION, context, false);
    }

    public VerificationDialog(Context context) {
        this(BaseDialog.TYPE.ID_VERIFICATION, context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The built root fills the window in both directions.
        this.setContentView(createUI(mContext), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Neither the back key nor a touch outside closes the dialog, so leaving it depends on the
        // close icon or the button.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 创建UI界面
     *
     * @param context 上下文对象
     * @return 当前界面
     */
    private LinearLayout createUI(Context context) {
        // linearLayout start
        LinearLayout linearLayout = uiUtils.createLayout(uiUtils.LAYOUT.LOGIN_BASE, context);
        int backgroundColor = 0xfffafafa;
        linearLayout.setBackgroundColor(backgroundColor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        // Child weights are 0.1 for the close row, 0.40 for the flag, 0.19 for the text and 0.2
        // for the button, 0.89 in total, so the remaining 0.11 of the weight sum is left as empty
        // space below the button.
        linearLayout.setWeightSum(1f);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // top_ll similar title start
        LinearLayout ly_top = new LinearLayout(context);
        ly_top.setOrientation(LinearLayout.HORIZONTAL);
        ly_top.setBackgroundColor(Color.TRANSPARENT);
        ly_top.setGravity(Gravity.RIGHT);
        // Zero height with weight 0.1 gives the top row its share of the vertical space; gravity
        // RIGHT keeps the close icon at the right edge.
        LinearLayout.LayoutParams llp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.1f);
        llp_top.setMargins(0, 5, 8, 0);
        ly_top.setLayoutParams(llp_top);

        ImageView im_close = new ImageView(context);
        im_close.setImageResource(MYXRes.drawable.myx_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                ControlUI.getInstance().closeSDKUI();
            }
        });

        ly_top.addView(im_close);
        linearLayout.addView(ly_top);

        //th ll which include flag and verification text

        LinearLayout ll_flag_parent = new LinearLayout(mContext);
        // The flag row takes weight 0.40 plus a top margin of 8% of mHeight, for example 64 px
        // when mHeight is 800.
        LinearLayout.LayoutParams llp_flag_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.40f);
        ll_flag_parent.setOrientation(LinearLayout.HORIZONTAL);
        ll_flag_parent.setWeightSum(1f);
        ll_flag_parent.setGravity(Gravity.CENTER_HORIZONTAL);
        llp_flag_parent.setMargins(0, (int) (mHeight * 0.08), 0, 0);
        ll_flag_parent.setLayoutParams(llp_flag_parent);

        ImageView iv_flag = new ImageView(mContext);
        // The flag's width is mHeight * 0.3 / 0.8, that is 0.375 of the height; for mHeight 800
        // that is 300 px, and its height fills the row.
        LinearLayout.LayoutParams llp_flag = new LinearLayout.LayoutParams((int) (mHeight * 0.3 / 0.8), ViewGroup.LayoutParams.MATCH_PARENT);
        Bitmap bitmap_flag = uiState.getResMap().get("flag");

        iv_flag.setImageBitmap(bitmap_flag);
        Drawable drawable = new BitmapDrawable(uiState.getResMap().get("flag"));
        iv_flag.setImageDrawable(drawable);
        iv_flag.setScaleType(ScaleType.FIT_CENTER);


        LinearLayout ll_text_parent = new LinearLayout(mContext);
        // The text row takes weight 0.19; these params are applied when the row is added to the
        // root at the end.
        LinearLayout.LayoutParams llp_text_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.19f);
        ll_text_parent.setOrientation(LinearLayout.VERTICAL);
        ll_text_parent.setGravity(Gravity.CENTER_VERTICAL);
        llp_text_parent.setMargins(0, 0, 0, 0);

        ImageView iv_text = new ImageView(mContext);

        iv_text.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams llp_iv_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Bitmap bmp_text = uiState.getResMap().get("text_verification");

        iv_text.setImageBitmap(bmp_text);

        // FIT_CENTER scales the text bitmap to fit its row without cropping.
        iv_text.setScaleType(ScaleType.FIT_CENTER);


        Button button = new Button(mContext);

        // fourth the button start
        LinearLayout.LayoutParams llp_btn = new LinearLayout.LayoutParams((int) (mWidth * 0.89f), 0, 0.2f);
        // The button is 89% of mWidth wide with 5.3% side margins, 99.6% in all; for mWidth 1000
        // that is 890 px plus 53 px on each side. Its top margin is 5% of mHeight, and its height
        // comes from weight 0.2.
        llp_btn.setMargins((int) (mWidth * 0.053), (int) (mHeight * 0.05f), (int) (mWidth * 0.053), 0);

        GradientDrawable btn_shape = new GradientDrawable();
        btn_shape.setShape(GradientDrawable.RECTANGLE);
        btn_shape.setColor(0xfffea501);
        // The border is 1 dp, converted by uiUtils.getDipSize, while the corner radius of 6 is in
        // raw pixels.
        btn_shape.setStroke(uiUtils.getDipSize(1), 0xffc9c9c9);
        btn_shape.setCornerRadius(6f);
        button.setBackgroundDrawable(btn_shape);
        button.setText("前往完善");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        // Closes the SDK UI first, then opens the ID_VERIFICATION web screen with this dialog's
        // context.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ControlUI.getInstance().closeSDKUI();
                ControlUI.getInstance().startUI(mContext, ControlUI.WEB_TYPE.ID_VERIFICATION);

            }
        });


        // add view to parent
        ll_flag_parent.addView(iv_flag, llp_flag);
        // Each child is added with its own params, and the order of adding sets the top-to-bottom
        // order: close row, flag, text, then button.
        ll_text_parent.addView(iv_text, llp_iv_text);
        linearLayout.addView(ll_flag_parent, llp_flag_parent);
        linearLayout.addView(ll_text_parent, llp_text_parent);
        linearLayout.addView(button, llp_btn);


        return linearLayout;
    }

}
