/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard is up,
 * and restores it afterward. assistActivity builds an instance that the global-layout listener
 * keeps reachable. On every layout pass the visible frame height is compared with the last one
 * seen, and only a change leads to a resize and a new layout request.
 */
package rsdk.webgame;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏模式下 adjustResize 无效（Android issue 5497）：软键盘弹出时把内容高度缩到可见区域。
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // getChildAt(0) must return a view, so this has to run after setContentView; otherwise the
        // next line throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // 高度差超过屏幕的1/4，认为软键盘弹出
            boolean keyboardShown = fullHeight - usableHeightNow > fullHeight / 4;
            mChildOfContent.getLayoutParams().height = keyboardShown ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            // Remembering the height makes later layout passes with the same visible frame do
            // nothing, including the pass caused by requestLayout itself.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
