package com.renvozo.library.analytics.base.job;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs the SDK's jobs one after another on its own thread, started on first use.
 */
public final class JobScheduler {

    private final String name;

    private volatile Handler handler;

    private volatile Thread schedulerThread;

    public JobScheduler(String name) {
        this.name = name;
    }

    private Handler handler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(name);
                    thread.start();
                    schedulerThread = thread;
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public void post(Runnable job) {
        handler().post(job);
    }

    public void post(Runnable job, long delayMillis) {
        handler().postDelayed(job, delayMillis);
    }

    public void remove(Runnable job) {
        handler().removeCallbacks(job);
    }

    public Thread getSchedulerThread() {
        handler();
        return schedulerThread;
    }

    /**
     * The listener runs whenever the scheduler's queue has no job left; it stays while it returns
     * true.
     */
    public void addOnEngineIdleListener(final MessageQueue.IdleHandler listener) {
        final Looper looper = handler().getLooper();
        handler().post(new Runnable() {
            @Override
            public void run() {
                looper.getQueue().addIdleHandler(listener);
            }
        });
    }
}
