/*
 * Audio track created from a file path with in, out and insert points; a null path or a failed
 * native create gives null.
 */
package com.renvozo.media.mtmvcore;

public class MTAudioTrack extends MTIEffectTrack {
    private static native long nativeCreate(String filePath, long inPoint, long outPoint, long insertPoint);
    private native void nativeSetRepeat(long handle, boolean repeat, long interval);

    public MTAudioTrack(long cPtr) {
        super(cPtr);
    }

    /**
     * A null filePath returns null before any native call, and a zero native pointer also returns
     * null.
     */
    public static MTAudioTrack create(String filePath, long inPoint, long outPoint, long insertPoint) {
        if (filePath == null)
            return null;
        long cptr = nativeCreate(filePath, inPoint, outPoint, insertPoint);
        if (cptr == 0L) {
            return null;
        }
        return new MTAudioTrack(cptr);
    }

    public void setRepeat(boolean repeat, long interval) {
        // Passes the pointer that MTITrack.getCPtr gives for this track along with the repeat flag
        // and interval.
        nativeSetRepeat(MTITrack.getCPtr(this), repeat, interval);
    }

    /**
     * cMemoryOwn is passed to the superclass, which decides how the native memory is owned.
     */
    public MTAudioTrack(long cPtr , boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
