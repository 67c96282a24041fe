package com.renvozo.mtplayer.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The player's log. Lines go to logcat only while logging is enabled (setEnableLog); warnings and
 * errors always do.
 */
public class DebugLog {
    public static boolean ENABLE_DEBUG = false;

    public static void setEnableLog(boolean enable) {
        ENABLE_DEBUG = enable;
    }

    public static void d(String tag, String msg) {
        if (ENABLE_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void dfmt(String tag, String format, Object... args) {
        if (ENABLE_DEBUG) {
            Log.d(tag, String.format(Locale.US, format, args));
        }
    }

    public static void i(String tag, String msg) {
        if (ENABLE_DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
