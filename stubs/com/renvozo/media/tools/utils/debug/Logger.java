package com.renvozo.media.tools.utils.debug;

import android.util.Log;

/**
 * Stand-in for the editor SDK's debug logger (not served by any registry): writes to logcat under
 * the given tag, or "MTMVTools" when the caller gives only a message.
 */
public final class Logger {
    private static final String TAG = "MTMVTools";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
