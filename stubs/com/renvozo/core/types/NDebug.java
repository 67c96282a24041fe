// Stand-in for the native image SDK's debug log (com.renvozo.core.types.NDebug, shipped with its
// "mttypes" library, which no registry serves). Writes to logcat.
package com.renvozo.core.types;

import android.util.Log;

public class NDebug {
    public static final String TAG = "mtimage";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
