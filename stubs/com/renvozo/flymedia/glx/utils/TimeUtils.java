// Stand-in for the native graphics runtime's clock (com.renvozo.flymedia.glx.utils.TimeUtils, part
// of the glx runtime that no registry serves).
package com.renvozo.flymedia.glx.utils;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** A monotonic time in nanoseconds. */
    public static long nanoTime() {
        return System.nanoTime();
    }
}
