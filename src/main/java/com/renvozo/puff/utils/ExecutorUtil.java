/*
 * Runs background tasks on two lazily created executors. execute uses a shared cached pool.
 * executeInSinglePool uses a single-thread executor that runs its tasks one at a time in
 * submission order. Both executors use the same factory, whose threads switch themselves to
 * background priority before running a task.
 */
package com.renvozo.puff.utils;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorUtil {

    /**
     * The holder class is initialised on first use of getExecutor or executeInSinglePool. Class
     * initialisation creates the shared pool once without explicit locking.
     */
    public static final class InstanceHolder {
        static final ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "-PuffExecutorUtil #" + mCount.getAndIncrement()) {
                    @Override
                    public void run() {
                        // The priority is set inside run because Process.setThreadPriority(int)
                        // affects the calling thread, which here is the new thread.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        super.run();
                    }
                };
            }
        };
        private static final ExecutorService mInstance = Executors.newCachedThreadPool(sThreadFactory);

        private InstanceHolder() {
        }
    }

    private static ExecutorService getExecutor() {
        return InstanceHolder.mInstance;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    private static ExecutorService sSingleThreadPool;

    /**
     * synchronized so that concurrent first calls create only one single-thread executor.
     */
    public static synchronized void executeInSinglePool(Runnable runnable) {
        if (sSingleThreadPool == null)
            sSingleThreadPool = Executors.newSingleThreadExecutor(InstanceHolder.sThreadFactory);
        sSingleThreadPool.execute(runnable);
    }
}
