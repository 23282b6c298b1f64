/*
 * Static flags, shared process-wide, marking start and resume calls still to replay.
 */
package com.peltetra.framework.controller;

/**
 * Lifecycle calls that arrived before init finished; replayed when plugin loading ends.
 */
public class RSDKStatus {
    public static boolean isNeedCallStart = false;

    public static boolean isNeedCallResume = false;
}
