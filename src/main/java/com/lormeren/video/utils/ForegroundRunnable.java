package com.lormeren.video.utils;

/**
 * Holds no state, so a single instance can be posted repeatedly.
 */
public final class ForegroundRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        // Touching the tracker runs its init, which hooks it to the process lifecycle.
        AppForegroundTracker.INSTANCE.isForegroundNow();
    }
}
