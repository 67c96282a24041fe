package com.renvozo.library.analytics.base.logging;

import android.util.Log;

/**
 * Writes the records at or above its level to logcat.
 */
public class ConsoleLogger implements Logger {

    private final int level;

    public ConsoleLogger(int level) {
        this.level = level;
    }

    @Override
    public void print(int level, String tag, String msg) {
        if (level >= this.level && level < BaseLog.LEVEL_OFF) {
            Log.println(level, tag, msg == null ? "" : msg);
        }
    }

    @Override
    public int getLevel() {
        return level;
    }
}
