package com.lormeren.video.utils;

/**
 * Holds no state, so a single instance can be posted repeatedly.
 */
public final class ForegroundRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        AppForegroundTracker.onForeground();
    }
}
