/*
 * Native detection track that can be created in image or video mode, configured with key/value
 * data and bound to other tracks. Each factory returns null when native creation gives 0. The
 * instance methods pass the pointer from MTITrack.getCPtr(this) to native code.
 */
package com.renvozo.media.mtmvcore;

public class MTDetectionTrack extends MTITrack {
    /**
     * kMTDT values (video file 1, image file 2) and mode values (image 0, video 1) are separate
     * sets and differ for the same kind of media.
     */
    public static final int kMTDTImageFile = 2;
    public static final int kMTDTVideoFile = 1;
    public static final int kMTDetectionModeImage = 0;
    public static final int kMTDetectionModeVideo = 1;

    /**
     * Three overloads: one with no mode, one with a mode, and one with a mode plus a module path.
     */
    private static native long nativeCreate();
    private static native long nativeCreate(int mode);
    private static native long nativeCreateWithModulePath(int mode, String modulePath);
    private native boolean setData(long cPtr, String key, int keyType, String value, int valueType, String extra);
    private native void registerModulePermanently(long cPtr, int moduleType);
    private native boolean nativeBind(long cPtr, long handle, int trackType);
    private native boolean nativeBindDynamic(long cPtr, long handle);
    private native boolean nativeBindDynamic(long cPtr, long[] handles);
    private native boolean nativeBindDynamic(long cPtr);
    private native boolean nativeUnbind(long cPtr);
    private native void setMinimalFace(long cPtr, float min);
    private native float getMinimalFace(long cPtr);

    public MTDetectionTrack(long cPtr) {
        super(cPtr);
    }

    /**
     * Returns null instead of a track that wraps a zero pointer; the other two factories follow
     * the same pattern.
     */
    public static MTDetectionTrack create() {
        long cptr = nativeCreate();
        if(cptr == 0) {
            return null;
        } else {
            return new MTDetectionTrack(cptr);
        }
    }

    public static MTDetectionTrack create(int mode) {
        long cptr = nativeCreate(mode);
        if(cptr == 0) {
            return null;
        } else {
            return new MTDetectionTrack(cptr);
        }
    }

    public static MTDetectionTrack createWithModulePath(int mode, String modulePath) {
        long cptr = nativeCreateWithModulePath(mode, modulePath);
        if(cptr == 0) {
            return null;
        } else {
            return new MTDetectionTrack(cptr);
        }
    }

    /**
     * key_type and value_type describe the two strings; extra is passed along as it is.
     */
    public boolean setData(String key, int key_type, String value, int value_type, String extra) {
        return setData(MTITrack.getCPtr(this), key, key_type, value, value_type, extra);
    }

    public void registerModulePermanently(int moduleType) {
        registerModulePermanently(MTITrack.getCPtr(this), moduleType);
    }

    /**
     * Passes the pointers of both tracks and a track type. Unlike bindDynamic, it does not check
     * the track for null.
     */
    public boolean bind(MTITrack track, int track_type) {
        return nativeBind(MTITrack.getCPtr(this), MTITrack.getCPtr(track), track_type);
    }

    public boolean bindDynamic(MTCompositeTrack track) {
        // A null track returns false without calling native code.
        if(track == null)
            return false;
        return nativeBindDynamic(MTITrack.getCPtr(this), MTITrack.getCPtr(track));
    }

    public boolean bindDynamic() {
        return nativeBindDynamic(MTITrack.getCPtr(this));
    }

    public boolean bindDynamic(MTIMediaTrack[] tracks) {
        // An empty array returns false without calling native code. A null array would throw when
        // its length is read.
        if(tracks.length == 0)
            return false;

        // The handles keep the order of the tracks so native code receives them index for index.
        long[] handles = new long[tracks.length];
        for(int i = 0; i < tracks.length; i++) {
            handles[i] = MTITrack.getCPtr(tracks[i]);
        }
        return nativeBindDynamic(MTITrack.getCPtr(this), handles);
    }

    public boolean unbind() {
        return nativeUnbind(MTITrack.getCPtr(this));
    }

    /**
     * Passes ratio unchanged, with no range check on the Java side.
     */
    public void setMinimalFace(float ratio) {
        setMinimalFace(MTITrack.getCPtr(this), ratio);
    }

    public float getMinimalFace() {
        return getMinimalFace(MTITrack.getCPtr(this));
    }

    /**
     * The ownership flag goes to MTITrack's two-argument constructor.
     */
    public MTDetectionTrack(long cPtr , boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
