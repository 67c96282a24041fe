package com.renvozo.library.analytics.sdk.utils;

import android.util.Log;

/**
 * The analytics SDK's log: records at or above the set level go to logcat under "Teemo-" tags.
 * The levels are android.util.Log's (DEBUG 3 ... ERROR 6, 7 is off).
 */
public final class TeemoLog {

    private static final String PREFIX = "Teemo-";

    private static volatile int level = Log.ASSERT;

    private TeemoLog() {
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return msg == null ? "" : msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    private static Throwable lastThrowable(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static void print(int priority, String tag, String msg, Object... args) {
        if (level > priority) {
            return;
        }
        String text = format(msg, args);
        Throwable throwable = lastThrowable(args);
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, PREFIX + tag, text);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    /**
     * A failure that should never happen: always logged, whatever the level.
     */
    public static void wtf(String tag, String msg, Object... args) {
        Log.println(Log.ERROR, PREFIX + tag, format(msg, args));
    }
}
