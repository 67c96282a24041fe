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
}
