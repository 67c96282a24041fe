/*
 * Wraps a native filter track that composes video tracks placed into numbered channels. create
 * rejects a null or empty config path before any native call, then maps a 0 handle to null. Each
 * instance method forwards to a same-named private native, with getCPtr(this) first. Tracks are
 * attached with setChannel, cleared with removeAllChannels, and arranged by setLayoutMode using
 * the layout constants.
 */
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTITrack;

public class MTARMultiChannelFilterTrack extends MTARITrack {

    /**
     * Channel numbers 1 to 8, intended as the index for setChannel. Java never range-checks the
     * index, so any int reaches native code.
     */
    public static final int kARChannel1 = 1;
    public static final int kARChannel2 = 2;
    public static final int kARChannel3 = 3;
    public static final int kARChannel4 = 4;
    public static final int kARChannel5 = 5;
    public static final int kARChannel6 = 6;
    public static final int kARChannel7 = 7;
    public static final int kARChannel8 = 8;

    /**
     * Layout values for setLayoutMode, which forwards any int without checking it against these
     * three.
     */
    public static final int kRenderLayout = 0x01;
    public static final int kSourceLayout = 0x02;
    public static final int kUserLayout = 0x03;

    public MTARMultiChannelFilterTrack(long ptr) {
        super(ptr);
    }

    public MTARMultiChannelFilterTrack(long ptr, boolean own) {
        super(ptr, own);
    }

    public static MTARMultiChannelFilterTrack create(String configPath, long sourceId, long targetId) {
        // Both null and "" throw IllegalArgumentException before native creation; the message says
        // null even when the string is empty.
        if (configPath == null || configPath.isEmpty()) {
            throw new IllegalArgumentException("configPath can not be null");
        }
        long ptr = nativeCreate(configPath, sourceId, targetId);
        if (ptr == 0) {
            return null;
        }
        return new MTARMultiChannelFilterTrack(ptr);
    }

    public void setClearColor(int rgba) {
        setClearColor(getCPtr(this), rgba);
    }

    public void setVideoChannelContentRotateAngle(int angle){
        setVideoChannelContentRotateAngle(getCPtr(this), angle);
    }

    public void setBoundingBox(float x, float y, float width, float height) {
        setBoundingBox(getCPtr(this), x, y, width, height);
    }

    /**
     * A null track returns false before any native call. Otherwise the result is the native
     * boolean, passed through unchanged.
     */
    public boolean setChannel(int index, MTITrack videoTrack) {
        if (videoTrack == null) {
            return false;
        }
        return setChannel(getCPtr(this), index,  getCPtr(videoTrack));
    }

    /**
     * Takes no index, so every channel filled through setChannel is cleared in one call.
     */
    public void removeAllChannels() {
        removeAllChannels(getCPtr(this));
    }

    public void setLayoutMode(int layoutModeKind){
        setLayoutMode(getCPtr(this), layoutModeKind);
    }

    /**
     * Set video channel's flip result.
     *
     * @param flip
     * <p>flip determine the result image flip in each channel.
     */
    public void setVideoChannelFlip(int flip) {
        setVideoChannelFlip(getCPtr(this), flip);
    }

    /**
     * Private to this class, so subclasses need their own native creator to get their own native
     * type.
     */
    private static native long nativeCreate(String configPath, long sourceId, long targetId);
    private native void setClearColor(long ptr, int rgba);
    private native void setVideoChannelContentRotateAngle(long ptr, int angle);
    private native void setBoundingBox(long ptr, float x, float y, float width, float height);
    private native boolean setChannel(long ptr, int index, long videoTrackPtr);
    private native void removeAllChannels(long ptr);
    private native void setLayoutMode(long ptr, int layoutModeKind);
    private native void setVideoChannelFlip(long ptr, int flip);
}
