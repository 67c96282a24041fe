package com.renvozo.utils.system;

import android.content.Context;

/**
 * Holds the context the video engine's memory checks run against, while the engine is set up.
 */
public final class MemoryUtil {
    private static volatile Context context;

    private MemoryUtil() {
    }

    /** The context to check with; null when the engine is torn down. */
    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }
}
