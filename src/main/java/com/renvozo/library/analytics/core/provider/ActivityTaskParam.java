/*
 * Holds one activity lifecycle record: two before/after count pairs, an identity hash, a name, a
 * path, a timestamp and source/target strings. Instances come from obtain, which takes the first
 * instance from a shared pool under a lock when one is present and otherwise allocates a new one.
 * It then overwrites every field through setValues.
 */
package com.renvozo.library.analytics.core.provider;

import androidx.compose.animation.A_2;

import java.util.LinkedList;

class ActivityTaskParam {
    /**
     * Guarded by POOL_LOCK; obtain removes entries from the front.
     */
    private static final LinkedList<ActivityTaskParam> POOL = new LinkedList();
    private static final Object POOL_LOCK = new Object();
    int secondCountAfter;
    int secondCountBefore;
    int countAfter;
    int countBefore;
    int mHashCode;
    String mName;
    String mPath;
    long mTime;
    String source;
    String target;

    private ActivityTaskParam() {
    }

    // Reuses a pooled instance when one is available.
    public static ActivityTaskParam obtain(int countBefore, int countAfter, int secondCountBefore, int secondCountAfter, int hashCode, String name, String path, long time, String source, String target) {
        ActivityTaskParam param;
        // Only the pool access is locked. setValues runs outside the lock because the polled
        // instance is no longer reachable through the pool.
        synchronized (POOL_LOCK) {
            LinkedList<ActivityTaskParam> pool = POOL;
            if (pool.isEmpty()) {
                param = null;
            } else {
                param = pool.pollFirst();
            }
        }
        ActivityTaskParam param2 = param;
        if (param == null) {
            param2 = new ActivityTaskParam();
        }
        // Every field is overwritten, so nothing from a reused instance's earlier use survives.
        param2.setValues(countBefore, countAfter, secondCountBefore, secondCountAfter, hashCode, name, path, time, source, target);
        return param2;
    }

    public void setValues(int countBefore, int countAfter, int secondCountBefore, int secondCountAfter, int hashCode, String name, String path, long time, String source, String target) {
        this.countBefore = countBefore;
        this.countAfter = countAfter;
        this.secondCountBefore = secondCountBefore;
        this.secondCountAfter = secondCountAfter;
        this.mHashCode = hashCode;
        this.mName = name;
        this.mPath = path;
        this.mTime = time;
        this.source = source;
        this.target = target;
    }

    @Override
    public String toString() {
        // Only the hash, name and time appear in the text; the counts, path, source and target are
        // left out.
        return A_2.a(new StringBuilder("ActivityTaskParam{mHashCode=").append(this.mHashCode).append(", mName='").append(this.mName)
                .append("', mTime="), this.mTime, '}');
    }
}
