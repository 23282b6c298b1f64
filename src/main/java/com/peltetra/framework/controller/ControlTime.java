/*
 * One process-wide throttle kept in a singleton, holding a single timestamp from the monotonic
 * elapsedRealtime clock under the instance lock.
 */
package com.peltetra.framework.controller;

import android.os.SystemClock;

/**
 * Rate limit shared by login and pay: a call within INTERVAL of the last accepted one is too frequent.
 */
public class ControlTime {
    private static final long INTERVAL = 1000;
    private static final ControlTime INSTANCE = new ControlTime();
    /**
     * Starts one interval in the past so the first call is accepted even right after boot: at now
     * 500, 500 - (-1000) = 1500 is not under 1000.
     */
    private long mLastTime = -INTERVAL;

    public static ControlTime getInstance() {
        return INSTANCE;
    }

    /**
     * True when this call comes too soon after the last accepted one; otherwise records it and returns false.
     */
    public synchronized boolean getCurrentState() {
        long now = SystemClock.elapsedRealtime();
        // Refused calls leave mLastTime unchanged: after an accepted call at 1600, a call at 2200
        // is refused and one at 2600 passes.
        if (now - mLastTime < INTERVAL) {
            return true;
        }
        mLastTime = now;
        return false;
    }
}
