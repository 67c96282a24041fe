package com.renvozo.library.analytics.base.observer;

/**
 * What an observer is told: the value, with the wall-clock time and elapsedRealtime it happened
 * at (both taken now unless given).
 */
public final class ObserverAtom<T> {

    public final T mParam;

    public final long mTime;

    public final long mElapsedRealtime;

    public ObserverAtom(T param) {
        this(param, System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime());
    }

    public ObserverAtom(T param, long time, long elapsedRealtime) {
        mParam = param;
        mTime = time;
        mElapsedRealtime = elapsedRealtime;
    }
}
