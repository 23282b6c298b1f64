/*
 * Installs a touch listener that counts ACTION_DOWN taps in a top-left corner square and fires the
 * callback on the fifth tap within three seconds of the first. The count and start time live in
 * the anonymous listener, so each view keeps its own. The listener always returns false, so the
 * view still handles every touch.
 */
package rsdk.webgame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 隐藏手势：3秒内在左上角（100dp见方）连点5次触发回调；触摸事件不消费，照常交给游戏。
 */
public class HandlingEventsImple {
    private static final int TAPS = 5;
    private static final long WINDOW_MS = 3000;

    public interface HandlingEventsCallback {
        void handlingEventsListener();
    }

    public static void setHandlingEventsOnClickListener(Context context, View view, final HandlingEventsCallback callback) {
        // 100 dp converted to pixels, e.g. density 3.0 gives a 300 px square.
        final float corner = 100 * context.getResources().getDisplayMetrics().density;
        view.setOnTouchListener(new View.OnTouchListener() {
            private int taps;
            private long firstTap;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // Any tap outside the corner restarts the count.
                if (event.getX() > corner || event.getY() > corner) {
                    taps = 0;
                    return false;
                }
                // Example: taps at 0, 1000, 2000 and 3000 ms count 1 to 4, but a tap at 3500 ms is
                // more than 3000 ms after the first, so it starts a new window as tap 1.
                if (taps == 0 || event.getEventTime() - firstTap > WINDOW_MS) {
                    taps = 0;
                    firstTap = event.getEventTime();
                }
                if (++taps == TAPS) {
                    taps = 0;
                    callback.handlingEventsListener();
                }
                return false;
            }
        });
    }
}
