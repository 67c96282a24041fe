// Stand-in for the native video engine's track base class (com.renvozo.media.mtmvcore.MTITrack,
// backed by the engine's native library, which no registry serves). A track is a plain Java object
// that keeps what is set on it; its "native pointer" is a handle that maps back to the object.
package com.renvozo.media.mtmvcore;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MTITrack {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, MTITrack> LIVE = new ConcurrentHashMap<>();

    protected long swigCPtr;
    protected boolean swigCMemOwn;

    public MTITrack(long cPtr) {
        this(cPtr, false);
    }

    public MTITrack(long cPtr, boolean weakReference) {
        swigCPtr = cPtr == 0 ? NEXT_HANDLE.getAndIncrement() : cPtr;
        swigCMemOwn = !weakReference;
        LIVE.putIfAbsent(swigCPtr, this);
    }

    public static long getCPtr(MTITrack track) {
        return track == null ? 0 : track.swigCPtr;
    }

    /** A new handle for a track that the caller wraps itself. */
    protected static long newHandle() {
        return NEXT_HANDLE.getAndIncrement();
    }

    public void release() {
        LIVE.remove(swigCPtr);
    }
}
