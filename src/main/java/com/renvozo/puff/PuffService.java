package com.renvozo.puff;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.quic.CronetNetworkManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * Puff service manager.
 * <p>
 * 上传任务调度
 */

public class PuffService implements PuffDispatcher.PuffDispatchEvent {

    /**
     * volatile makes the double-checked lock in getService publish a fully built instance.
     */
    private volatile static PuffService sInstance;
    private final ConcurrentHashMap<String, PuffDispatcher> mDispatcherMap = new ConcurrentHashMap<>();
    /**
     * With a SynchronousQueue, each task goes to an idle thread or a new one, with no queueing
     * here. Idle threads beyond one exit after 60 seconds.
     */
    private final ExecutorService executors = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            Util.threadFactory("Puff-thread", false));

    public static PuffService getService() {
        if (sInstance == null) {
            synchronized (PuffService.class) {
                if (sInstance == null) {
                    sInstance = new PuffService();
                }
            }
        }
        return sInstance;
    }

    private void onAllPuffAllFinished() {

        PLog.debug("onAllPuffAllFinished");
        try {
            // 仅在存在 Cronet 时关闭
            Class.forName("org.chromium.net.CronetEngine");
            CronetNetworkManager.shutdown();

        } catch (Exception e) {
            PLog.debug("onAllPuffAllFinished() find cronet class fail.");
        }
    }

    /**
     * 通过取消所有任务
     *
     * @param recordKey 记录键值
     */
    public void cancelAll(String recordKey) {
        PuffDispatcher puffDispatcher = mDispatcherMap.get(recordKey);
        if (puffDispatcher != null) {
            puffDispatcher.cancelAll();
        }
    }

    /**
     * Cancels the key's calls before dropping its dispatcher, so no running call is left without
     * one.
     */
    public void close(String recordKey) {
        synchronized (this) {
            cancelAll(recordKey);
            mDispatcherMap.remove(recordKey);
        }
    }

    public void enqueue(PuffCall call, String recordKey) {
        // The first read is rechecked under the lock, so each recordKey gets exactly one
        // dispatcher. Its maxTaskSize comes from the first call for that key.
        PuffDispatcher puffDispatcher = mDispatcherMap.get(recordKey);

        if (puffDispatcher == null) {
            synchronized (this) {
                puffDispatcher = mDispatcherMap.get(recordKey);
                if (puffDispatcher == null) {
                    int maxTaskSize = call.getPuffConfig().maxTaskSize;
                    puffDispatcher = new PuffDispatcher(executors, maxTaskSize, this);
                    mDispatcherMap.put(recordKey, puffDispatcher);
                }
            }
        }

        puffDispatcher.enqueue(call);

    }

    @Override
    public void onDispatcherCallFinished() {
        // The hook runs only when every dispatcher reports all calls finished. An empty map counts
        // as finished.
        // No lock is taken here: the caller holds its dispatcher's lock, and close() takes this
        // lock before a dispatcher's.
        Iterator<PuffDispatcher> iterator = mDispatcherMap.values().iterator();
        while (iterator.hasNext()) {
            PuffDispatcher puffDispatcher = iterator.next();
            boolean isAllCalleFinished = puffDispatcher.checkAllCallsFinished();
            if (!isAllCalleFinished) {
                return;
            }
        }
        onAllPuffAllFinished();
    }
}
