package com.renvozo.library.analytics.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's threads: the main thread, and one background thread for its own async work.
 */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile Handler background;

    private ThreadUtils() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private static Handler background() {
        if (background == null) {
            synchronized (ThreadUtils.class) {
                if (background == null) {
                    HandlerThread thread = new HandlerThread("Teemo-Background");
                    thread.start();
                    background = new Handler(thread.getLooper());
                }
            }
        }
        return background;
    }

    public static void runOnAsyncBackgroundThread(Runnable runnable) {
        background().post(runnable);
    }

    public static void runOnAsyncBackgroundThread(Runnable runnable, long delayMillis) {
        background().postDelayed(runnable, delayMillis);
    }

    public static void removeOnAsyncBackgroundThread(Runnable runnable) {
        background().removeCallbacks(runnable);
    }
}
