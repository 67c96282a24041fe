/*
 * Runs posted Runnables one after another on a single background HandlerThread; getInstance lazily
 * builds one shared instance under a class lock, but the public constructor lets callers start
 * further threads.
 */
package com.renvozo.puff.uploader.library;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncHandler {

    private static AsyncHandler INSTANCE;
    private final Handler mHandler;

    public AsyncHandler() {
        HandlerThread thread = new HandlerThread("Puff-thread-async", 5);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static AsyncHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (AsyncHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AsyncHandler();
                }
            }
        }
        return INSTANCE;
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

}
