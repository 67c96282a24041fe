/*
 * Java handle for a native transition that is either owned or weakly borrowed. native_setup
 * attaches the native object given at construction, and the accessors forward to native code on
 * this instance. An owned instance must call release before collection, or finalize throws.
 * release frees the native side at most once, and only when the instance is owned.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

@Keep
public class MTITransition {
    /**
     * Values repeat across these constants, for example 0 for both kTransitionMixDuration and
     * kTransitionTimeLineHead, so one cannot be told apart from another by value alone.
     */
    public static final int kTransitionBetweenTrack = 2;
    public static final int kTransitionMixDuration = 0;
    public static final int kTransitionSpeed = 1;
    public static final int kTransitionTimeLineHead = 0;
    public static final int kTransitionTimeLineTail = 1;
    public static final int kTransitionTransitionDuration = 2;
    /**
     * The handle reported by getCPtr; release sets it to 0.
     */
    protected long mNativeContext;
    protected boolean mNativeReleased = false;
    /**
     * When true, release never calls native_finalize and finalize does not throw.
     */
    protected boolean mReferenceWeak = false;

    /**
     * Loads the native libraries once, before any native method in this class can run.
     */
    static
    {
        GlxNativesLoader.load();
    }

    public static long getCPtr(MTITransition transition)
    {
        // A null transition yields 0L.
        return transition == null ? 0L : transition.mNativeContext;
    }

    public static native void retainTransition(long context);

    public MTITransition(long context, boolean reference_weak) {
        mReferenceWeak = reference_weak;
        native_setup(context);
    }

    /**
     * mReferenceWeak stays false, so this instance owns the native object and must be released.
     */
    public MTITransition(long context) {
        native_setup(context);
    }

    @Override
    public void finalize() throws Throwable {
        // An owned, unreleased instance throws here before release runs.
        if(!mNativeReleased && !mReferenceWeak) {
            throw new RuntimeException("MTITransition native res leak, please call func `release`");
        }
        release();
        super.finalize();
    }

    public boolean isNativeReleased() {
        return mNativeReleased;
    }

    /**
     * Idempotent: later calls skip native_finalize because mNativeReleased is already true.
     */
    public void release() {
        if(!mNativeReleased) {
            if(!mReferenceWeak) {
                native_finalize();
            }
        }
        // The flag and handle reset even for weak references, so getCPtr returns 0 afterwards.
        mNativeReleased = true;
        mNativeContext = 0;
    }

    private native void native_finalize();

    private native void native_setup(long context);

    public native long getMinTime();

    public native long getMixTime();

    public native String getName();

    public native String getConfigPath();

    public native int getTransitionMode();

    public native long getTransitionDuration();

    public native String getModelFamily();

    public native String getModelFamilySec();

    public native float getSpeed();

    public native void setMinTime(long time);

    public native void setMixTime(long time);

    public native void setName(String name);

    public native void setTransitionDuration(long time);

    public native void setTransitionMode(int mode);

    public native void setSpeed(float speed);

    public native void setModelFamily(String modelFamily);

    public native void setModelFamilySec(String modelFamilySec);

    public native long getMemoryUsed();

    public native boolean isValid();

    public native void setParam(int type, float value);



}
