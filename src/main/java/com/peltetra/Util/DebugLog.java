/*
 * Holds one debug-log entry whose fields are fixed once built. The time is stamped at
 * construction, and DebugLogUtil reads all four package-private fields to build and sign its
 * upload.
 */
package com.peltetra.Util;

/**
 * One entry for the debug-log server: what was called, the parameter error ("" when none) and the detail.
 */
public class DebugLog {
    final String name;
    final String errorMessage;
    final String detail;
    final long time = System.currentTimeMillis();

    public DebugLog(String name, String errorMessage, String detail) {
        this.name = name;
        this.errorMessage = errorMessage;
        this.detail = detail;
    }
}
