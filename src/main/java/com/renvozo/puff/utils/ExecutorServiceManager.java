/*
 * Caches fixed-size thread pools keyed by their thread count so later uploads can reuse them.
 * getExecutorService takes the oldest cached pool with a matching count out of the deque, or
 * creates a new pool. releaseExecutorServiceIfNeed appends a pool to the tail. When more than
 * three are cached, it shuts down the one at the head. Both methods synchronize on the singleton,
 * and the deque is static. A pool that has been handed out is absent from the deque until it is
 * released, so it is only reused after a release.
 */
package com.renvozo.puff.utils;

import android.util.Pair;

import com.renvozo.puff.log.PLog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorServiceManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ExecutorServiceManager INSTANCE;
    private static final int DEFAULT_MAX_POOL_SIZE = 3;
    private static final int maxExecutorSize = DEFAULT_MAX_POOL_SIZE;
    /**
     * Key = uploadThreads, value = ExecutorService
     */
    private static final Deque<Pair<Integer, ExecutorService>> executorServiceDeque =
            new ArrayDeque<>();

    /**
     * One counter is shared by every pool, so thread names keep counting up across pools instead
     * of restarting at #1 for each pool.
     */
    private static final ThreadFactory puffThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "-PuffUploadExecutor #" + mCount.getAndIncrement());
        }
    };

    private ExecutorServiceManager() {

    }

    private ExecutorService createExecutorService(int threads) {
        ExecutorService executorService = Executors.newFixedThreadPool(threads, puffThreadFactory);
        PLog.debug("新建线程池, executorService = " + executorService + " , executorServiceDeque.size = " + executorServiceDeque.size());
        return executorService;
    }

    public static ExecutorServiceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ExecutorServiceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExecutorServiceManager();
                }
            }
        }

        return INSTANCE;
    }

    public synchronized ExecutorService getExecutorService(int uploadThreads) {
        ExecutorService executorService = null;
        if (executorServiceDeque.size() > 0) {
            // Removing inside the for-each is allowed only because break follows at once.
            // Advancing the iterator after the removal would throw
            // ConcurrentModificationException.
            for (Pair<Integer, ExecutorService> integerExecutorServicePair : executorServiceDeque) {
                // The Integer key is unboxed for this comparison, so matching is by value.
                if (uploadThreads == integerExecutorServicePair.first) {
                    executorService = integerExecutorServicePair.second;
                    executorServiceDeque.remove(integerExecutorServicePair);
                    PLog.debug("获取线程池, executorService = " + executorService + " , executorServiceDeque.size = " + executorServiceDeque.size());
                    break;
                }
            }
        }

        // When no cached pool matched, including when the deque is empty, a new pool with
        // uploadThreads threads is created.
        executorService = executorService == null ? createExecutorService(uploadThreads) : executorService;
        PLog.debug("getExecutorService()  , executorServiceDeque.size = " + executorServiceDeque.size());
        return executorService;
    }

    public synchronized void releaseExecutorServiceIfNeed(ExecutorService executorService, int uploadThreads) {
        // The released pool goes to the tail, so the head always holds the pool cached longest.
        executorServiceDeque.offerLast(new Pair<>(uploadThreads, executorService));

        // Example: with three pools cached, releasing a fourth makes the size 4 > 3, so the head
        // pool is shut down. It finishes its queued tasks but takes no new ones. Each call adds
        // one pool and so removes at most one.
        if (executorServiceDeque.size() > maxExecutorSize) {
            ExecutorService executorServiceNeedRelease = executorServiceDeque.pollFirst().second;
            if (executorServiceNeedRelease != null) {
                executorServiceNeedRelease.shutdown();
                PLog.debug("releaseExecutorService = " + executorServiceNeedRelease);
            }
        }
        PLog.debug("releaseExecutorServiceIfNeed() , uploadThreads = " + uploadThreads + " , executorServiceDeque.size = " + executorServiceDeque.size());

    }

}
