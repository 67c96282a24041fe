/*
 * Wraps a native group of tracks. It keeps a handle in mNativeContext, a weak-reference flag and a
 * released flag. The constructors pass a native pointer to native_setup, while create first gets a
 * new native group from nativeCreate and wraps only a nonzero result. release frees the native
 * side through native_finalize at most once, and only for non-weak references; finalize calls
 * release as a fallback. Most other members are native accessors for timing, speed, volume,
 * visibility, z-order and tracks.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

@Keep
public class MTMVGroup {
    /**
     * When true, release skips native_finalize and only clears the Java state.
     */
    protected boolean mReferenceWeak = false;
    @Keep
    protected long mNativeContext;
    protected boolean mNativeReleased = false;

    //---------------MTMVGroup native lifecycle
    private native void native_finalize();

    private native void native_setup(long nativeTrack);

    private native void native_cleanup();

    //---------------MTMVGroup public api
    public static native void retainGroup(long nativeGroup);
    private native long getTrack_native(int trackIndex);
    public native long getDuration();
    public native void setDuration(long duration);
    public native void setDurationAfterGetFrame(long duration);

    /**
     * Returns null when nativeCreate gives 0; otherwise the new ID goes through the strong
     * constructor and so native_setup.
     */
    public static MTMVGroup create(long nativeGroup) {
        long groupID = nativeCreate(nativeGroup);
        if (groupID != 0) {
            return new MTMVGroup(groupID);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for null and also after release, because release zeroes the handle.
     */
    public static long getCPtr(MTMVGroup kMTGroup) {
        return (kMTGroup == null) ? 0 : kMTGroup.mNativeContext;
    }

    public boolean addTrack(MTITrack track) {
        return addTrack(MTITrack.getCPtr(track));
    }

    public void cleanup() {
        native_cleanup();
    }

    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public boolean isNativeReleased() {
        return mNativeReleased;
    }

    /**
     * Synchronized, so concurrent calls see one consistent flag, and only the first call can reach
     * native_finalize. The handle is zeroed on every call.
     */
    public synchronized void release() {
        if (!mNativeReleased) {
            if (!mReferenceWeak) {
                native_finalize();
            }
        }
        mNativeReleased = true;
        mNativeContext = 0;
    }

    public MTMVGroup(long nativeGroup) {
        mReferenceWeak = false;
        native_setup(nativeGroup);
    }

    public MTMVGroup(long nativeGroup, boolean referenceWeak) {
        mReferenceWeak = referenceWeak;
        native_setup(nativeGroup);
    }

    static {
        GlxNativesLoader.load();
    }

    private static native long nativeCreate(long likeGroup);

    private native boolean addTrack(long track);

    public native void changeZOrder(int postion);

    public native int getGroupID();

    public final native long getStartPos();
    public native void setStartPos(long startPos);
    public native void setStartPosAfterGetFrame(long startPos);

    public native long getTotalTime();

    public native int getTrackNum();

    public native MTITrack[] getTracks();

    public native float getSpeed();

    public native void setSpeed(float speed);

    public native float getVolume();

    public native void setVolume(float volume);

    public native int getGroupType();

    public native boolean isVisible();

    public native void recycle();

    public native boolean removeTrack(int groupIndex);

    public native void setVisible(boolean isVisible);

    public native void setZOrder(int z);

    public native MTITrack[] getWeakTracks();
}
