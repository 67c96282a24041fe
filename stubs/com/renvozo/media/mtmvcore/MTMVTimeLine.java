// Stand-in for the native video engine's timeline (com.renvozo.media.mtmvcore.MTMVTimeLine,
// backed by the engine's native library, which no registry serves). Keeps its groups in Java.
package com.renvozo.media.mtmvcore;

import java.util.concurrent.atomic.AtomicLong;

public class MTMVTimeLine {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    protected long swigCPtr;
    protected boolean swigCMemOwn;

    public MTMVTimeLine() {
        this(NEXT_HANDLE.getAndIncrement(), true);
    }

    public MTMVTimeLine(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    public static long getCPtr(MTMVTimeLine timeLine) {
        return timeLine == null ? 0 : timeLine.swigCPtr;
    }
}
