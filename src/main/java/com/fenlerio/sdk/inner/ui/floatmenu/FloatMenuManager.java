/*
 * Keeps one draggable floating button attached to the decor view of the current Activity.
 * startFloatView removes any previous button before building a new one, so repeated calls never
 * stack buttons. The click hides the button and opens the FLOAT_MSG screen through ControlUI, and
 * the touch listener decides whether a gesture is a click or a drag. showFloatingView,
 * hideFloatingView and normalizeFlaotingView act only on the live button and do nothing before
 * start or after destroy.
 */
package com.fenlerio.sdk.inner.ui.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.uiState;

/**
 * 游戏界面上的悬浮按钮：点击打开FloatMsgDialog，可拖动，normalizeFlaotingView还原到左侧边缘
 */
public class FloatMenuManager {
    private static FloatMenuManager instance;
    /**
     * The only button tracked; null before startFloatView and after destroy.
     */
    private ImageView mFloatView;

    public static synchronized FloatMenuManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    public void startFloatView(Context context) {
        // Detaches the old button first, so only one is attached, even when the new context is a
        // different Activity.
        destroy();
        // Throws ClassCastException if context is not an Activity, for example an application
        // context.
        final Activity activity = (Activity) context;
        mFloatView = new ImageView(activity);
        // The bitmap comes from the shared uiState map, which must already be filled.
        mFloatView.setImageBitmap(uiState.getResMap().get("float_menu"));
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the screen opens; nothing in this class shows it again on its own.
                hideFloatingView();
                ControlUI.getInstance().startUI(activity, ControlUI.WEB_TYPE.FLOAT_MSG);
            }
        });
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // Per-button state carried across the events of one gesture.
            float lastX, lastY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - lastX, dy = e.getRawY() - lastY;
                        // A drag starts only once the combined x and y movement exceeds 10 px,
                        // measured from the down point because lastX and lastY are not updated
                        // until then. For example, 6 right and 5 down (11) starts a drag, while 4
                        // and 4 (8) does not. After that, every move is applied.
                        if (moved || Math.abs(dx) + Math.abs(dy) > 10) {
                            moved = true;
                            // Moves the button by translation and leaves its layout params alone,
                            // so normalizeFlaotingView returns it to the left edge by zeroing the
                            // translation.
                            v.setTranslationX(v.getTranslationX() + dx);
                            v.setTranslationY(v.getTranslationY() + dy);
                            lastX = e.getRawX();
                            lastY = e.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // onTouch consumes every event by returning true, so the normal click
                            // path never fires; this performClick is what triggers the
                            // OnClickListener.
                            v.performClick();
                        }
                        break;
                }
                return true;
            }
        });
        // 48 dp in pixels, for example 144 px at density 3.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatView,
                new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    public void showFloatingView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatingView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void normalizeFlaotingView() {
        if (mFloatView != null) {
            mFloatView.setTranslationX(0);
            mFloatView.setTranslationY(0);
        }
    }

    /**
     * Detaches the button from whatever parent holds it. Calling destroy again, or before any
     * start, does nothing.
     */
    public void destroy() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}
