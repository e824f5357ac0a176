/*
 * Gives the wall-clock time in milliseconds, straight from System.currentTimeMillis.
 */
package com.ixrator.lib.base.time;

public final class TimeTool {
    private TimeTool() {
    }

    /** Milliseconds since 1970. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
