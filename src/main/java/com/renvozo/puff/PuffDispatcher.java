package com.renvozo.puff;

import android.util.Pair;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.PuffStatics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;

/**
 * Puff Dispatcher
 *
 */
public class PuffDispatcher {

    /**
     * Ready PuffCalls in the queue
     */
    protected final Deque<PuffCall> readyAsyncCalls = new ArrayDeque<PuffCall>();
    /**
     * Running PuffCalls in the queue
     */
    protected final Deque<PuffCall> runningAsyncCalls = new ArrayDeque<PuffCall>();

    /**
     * The executors for managing threads
     */
    protected final ExecutorService executors;

    /**
     * puff service run one call finished listener
     */
    protected final PuffDispatchEvent mDispatchCallback;

    /**
     * Dispatcher  create
     */
    public PuffDispatcher(ExecutorService executors, int maxTaskSize, PuffDispatchEvent callback) {
        this.executors = executors;
        this.maxTaskSize = maxTaskSize;
        this.mDispatchCallback = callback;
    }

    /**
     * The maximum number of tasks running at the same time.
     */
    protected final int maxTaskSize;

    /**
     * Suppress Eclipse Warnings
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private synchronized boolean submitPuffCall(PuffCall puffCall) {
        // Runs under the lock, because the method is synchronized. A call that is already running
        // is refused with false, so enqueue then parks it in the ready queue.
        if (runningAsyncCalls.size() < maxTaskSize) {
            if (!runningAsyncCalls.contains(puffCall)) {
                runningAsyncCalls.add(puffCall);
                executors.submit(new PuffRunnable(puffCall));// submit the task to the executors
                PLog.debug("提交上传任务: [%s]", puffCall.tag());
                return true;
            } else {
                PLog.warn("重复添加任务!");
            }
        } else {
            PLog.debug("提交任务失败，因为当前任务数已经达到最大, 先放入等待队列! [%s]", puffCall.tag());
        }
        return false;
    }

    /**
     * Cancel all
     */
    public synchronized void cancelAll() {
        for (PuffCall readyCall : readyAsyncCalls) {
            readyCall.cancel();
        }

        for (PuffCall runningCall : runningAsyncCalls) {
            runningCall.cancel();
        }

        readyAsyncCalls.clear();// clean the pending queue
        runningAsyncCalls.clear();// clean the running queue
    }

    public boolean checkAllCallsFinished() {
        return runningAsyncCalls.isEmpty() && readyAsyncCalls.isEmpty();
    }

    /**
     * Enqueue a call
     * @param puffCall call to enqueue
     * @return true if the call was put into the waiting queue instead of being submitted
     */
    public boolean enqueue(PuffCall puffCall) {
        // Submission and queueing take the lock separately. A call refused here is added to the
        // ready queue at most once.
        if (!submitPuffCall(puffCall)) {
            synchronized (this) {
                if (!readyAsyncCalls.contains(puffCall)) {
                    readyAsyncCalls.add(puffCall);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * delete one call from running queue
     */
    public void onPuffCallFinished(PuffCall puffCall) {
        synchronized (this) {
            runningAsyncCalls.remove(puffCall);

            PLog.debug("onPuffCallFinished() called with: runningAsyncCalls = [" + runningAsyncCalls.size()
                    + "], readyAsyncCalls = [" + readyAsyncCalls.size() + "]");

            // The head is removed only after it was actually submitted. If it is refused, it stays
            // first and is tried again on the next finish.
            if (readyAsyncCalls.size() > 0) {
                // put the next task into the execution queue
                final Deque<PuffCall> tmpDeque = readyAsyncCalls;
                if (submitPuffCall(tmpDeque.peekFirst())) {
                    tmpDeque.removeFirst();
                }
            } else {// no waiting task left
                // Fires only when a call finishes with nothing waiting, which includes every
                // finish after cancelAll has emptied both queues.
                mDispatchCallback.onDispatcherCallFinished();
            }
        }
    }

    /**
     * PuffRunnable
     */
    public class PuffRunnable implements Runnable {

        private PuffCall puffCall;

        public PuffRunnable(PuffCall puffCall) {
            this.puffCall = puffCall;
        }

        @Override
        public void run() {
        // execute the upload process
            final Pair pair = puffCall.execute();
            final Puff.Callback callback = puffCall.getCallback();
            // The finally block releases the callback and frees the slot even if onComplete
            // throws. onPuffCallFinished stays last, so the next call starts only after this one
            // has reported.
            try {
                if (callback != null) {
                    callback.onComplete((Puff.Response) pair.first, (PuffStatics) pair.second);
                } else {
                    PLog.warn("%s上传结束，但没有找到 callback !", puffCall.getPuffBean().getPuffResource().getResourcePath());
                }
            } catch (Throwable e) {
                PLog.warn(e);
            } finally {
                //  release callback
                puffCall.getStatics().setCallback(null);
                //adjust queue
                onPuffCallFinished(puffCall);
            }

        }
    }

    /**
     * Puff dispatch call back
     */
    public interface PuffDispatchEvent {

        public void onDispatcherCallFinished();
    }
}
