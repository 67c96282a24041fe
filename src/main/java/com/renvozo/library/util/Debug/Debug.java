package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * The maker's log facade used by the web view: a message is written to logcat when its level is
 * within {@link #currentLevel}.
 */
public final class Debug {

    /** Levels from quietest to most verbose. */
    public enum DebugLevel {
        NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE;

        /** True when this level is declared at or after the given one: DEBUG against INFO gives true. */
        public boolean isSameOrLessThan(DebugLevel level) {
            return compareTo(level) >= 0;
        }
    }

    public static final String DEFAULT_TAG = "Debug";

    /** Level of the messages logged without their own level. */
    public static final DebugLevel DEFAULT = DebugLevel.DEBUG;

    /** Messages of a level above this one are dropped. */
    public static volatile DebugLevel currentLevel = DebugLevel.VERBOSE;

    private Debug() {
    }

    public static void log(DebugLevel level, String message, Throwable t) {
        write(level, DEFAULT_TAG, message, t);
    }

    public static void print(String tag, String message) {
        write(DEFAULT, tag, message, null);
    }

    public static void printWithThrowable(String tag, String message, Throwable t) {
        write(DebugLevel.DEBUG, tag, message, t);
    }

    public static void d(String tag, String message) {
        write(DebugLevel.DEBUG, tag, message, null);
    }

    public static void w(String tag, String message, Throwable t) {
        write(DebugLevel.WARNING, tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        write(DebugLevel.ERROR, tag, message, t);
    }

    private static void write(DebugLevel level, String tag, String message, Throwable t) {
        if (level == DebugLevel.NONE || !currentLevel.isSameOrLessThan(level)) {
            return;
        }
        String text = message == null ? "noMsg" : message;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        int priority;
        switch (level) {
            case ERROR:
                priority = Log.ERROR;
                break;
            case WARNING:
                priority = Log.WARN;
                break;
            case INFO:
                priority = Log.INFO;
                break;
            case DEBUG:
                priority = Log.DEBUG;
                break;
            default:
                priority = Log.VERBOSE;
                break;
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
