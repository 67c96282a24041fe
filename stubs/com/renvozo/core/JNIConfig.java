package com.renvozo.core;

import android.content.Context;

/**
 * Stand-in for the maker's native engine configuration (JNI; no registry serves it and no native
 * library ships here). It keeps what the engine would be set up with: the application context and
 * the directory for native temporary files.
 */
public final class JNIConfig {
    private static final JNIConfig INSTANCE = new JNIConfig();

    private Context context;
    private String tempPath;

    private JNIConfig() {
    }

    public static JNIConfig instance() {
        return INSTANCE;
    }

    public synchronized void ndkInit(Context context, String tempPath) {
        this.context = context.getApplicationContext();
        this.tempPath = tempPath;
    }
}
