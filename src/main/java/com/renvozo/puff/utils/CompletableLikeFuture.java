/*
 * Holds a single result that is set once and read by blocking callers. complete and
 * completeExceptionally each try a compare-and-set from null on one AtomicReference, so only the
 * first of them stores anything. Then each wakes every thread waiting on mLock. get waits on mLock
 * until the reference is non-null, then returns the stored value or rethrows the stored throwable.
 */
package com.renvozo.puff.utils;

import java.util.concurrent.atomic.AtomicReference;

public class CompletableLikeFuture<T> {
    private final Object mLock = new Object();
    private AtomicReference<Object> mReference = new AtomicReference<>();

    /**
     * Wraps a failure so it can share the reference with ordinary values; get tells the two apart
     * with instanceof.
     */
    public static final class AltResult {
        final Throwable ex;

        public AltResult(Throwable x) {
            ex = x;
        }
    }

    /**
     * notifyAll must run while holding mLock, or it throws IllegalMonitorStateException.
     */
    private void notifyLock() {
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    //成功的时候的情况
    public boolean complete(T value) {
        // Because the compare-and-set only succeeds from null, a later call to either complete
        // method returns false and leaves the first result in place.
        boolean triggered = mReference.compareAndSet(null, value);
        while (true) {
            if (triggered) {
                break;
            } else if (mReference.get() != null) {
                triggered = false;
                break;
            }
        }
        notifyLock();
        return triggered;
    }

    //返回 false 说明之前已经被调用过了
    public boolean completeExceptionally(Throwable ex) {
        // A null throwable is rejected before any state changes.
        if (ex == null) throw new NullPointerException();
        boolean triggered = mReference.compareAndSet(null, new
                AltResult(ex));
        while (true) {
            if (triggered) {
                break;
            } else if (mReference.get() != null) {
                triggered = false;
                break;
            }
        }
        notifyLock();
        return triggered;
    }

    public T get() throws Throwable {
        Object r = null;
        try {
            // The reference is read again after each wakeup, because wait can also return without
            // a notify.
            while (null == (r = mReference.get())) {
                synchronized (mLock) {
                    // 持锁后再检查一次，避免错过 complete 发出的通知
                    if (mReference.get() == null) {
                        mLock.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the exception is rethrown, so callers can
            // still see it.
            Thread.currentThread().interrupt();
            throw e;
        }
        if (r instanceof AltResult) {
            throw ((AltResult) r).ex;
        } else {
            return (T) r;
        }
    }
}
