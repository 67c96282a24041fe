package com.renvozo.library.analytics.base.logging;

/**
 * The analytics SDK's log levels for the console and the log file, lowest first; OFF logs nothing.
 * level is the matching BaseLog/android.util.Log priority.
 */
public enum LogLevel {
    ERROR(6),
    OFF(7);

    public final int level;

    LogLevel(int level) {
        this.level = level;
    }
}
