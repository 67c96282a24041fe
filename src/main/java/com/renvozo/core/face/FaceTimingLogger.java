package com.renvozo.core.face;

import com.renvozo.core.types.NDebug;

public final class FaceTimingLogger {
    /**
     * Appends to the caller's builder, so it is changed, then logs it whole.
     */
    public static void logElapsedTime(final long elapsedTime, String suffix, String tag, StringBuilder builder) {
        builder.append(elapsedTime);
        builder.append(suffix);
        NDebug.i(tag, builder.toString());
    }

    /** The same as {@link #logElapsedTime}, under the name the effect processors call. */
    public static void appendAndLog(final long elapsedTime, String suffix, String tag, StringBuilder builder) {
        logElapsedTime(elapsedTime, suffix, tag, builder);
    }

    /** The same as {@link #logElapsedTime}, under the name the effect processors call. */
    public static void log(final long elapsedTime, String suffix, String tag, StringBuilder builder) {
        logElapsedTime(elapsedTime, suffix, tag, builder);
    }
}
