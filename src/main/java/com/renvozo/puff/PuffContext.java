package com.renvozo.puff;

import android.content.Context;

/**
 * Holder the context.
 */
public class PuffContext {
    private static Context APPLICATION_CONTEXT;

    /**
     * Holds the application context of the given context.
     *
     * @param applicationContext any context; its application context is kept
     */
    public static void holdContext(Context applicationContext) {
        // Keeps only the application context, so the static field pins no shorter-lived context. A
        // null argument throws here.
        PuffContext.APPLICATION_CONTEXT = applicationContext.getApplicationContext();
    }

    public static Context getContext() {
        return APPLICATION_CONTEXT;
    }

}
