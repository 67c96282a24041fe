// Stand-in for the native video engine's effect track (com.renvozo.media.mtmvcore.MTIEffectTrack,
// backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTIEffectTrack extends MTITrack {
    private boolean dynamicBound;
    private MTITrack boundTrack;
    private int bindType;
    private int keyframeBindTrackMode;
    private MTIMediaTrack[] dynamicTracks;
    private MTDetectionTrack detectTrack;
    private boolean effectXComposite;

    public MTIEffectTrack(long cPtr) {
        super(cPtr);
    }

    public MTIEffectTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    /** Binds the effect to whatever tracks play under it. */
    public boolean bindDynamic() {
        dynamicBound = true;
        return true;
    }

    /** Binds the effect to these media tracks, following whichever plays. */
    public boolean bindDynamic(MTIMediaTrack[] tracks) {
        if (tracks == null || tracks.length == 0) {
            return false;
        }
        dynamicTracks = tracks.clone();
        dynamicBound = true;
        return true;
    }

    /** Takes detection results (faces, bodies...) from this detection track. */
    public boolean bindDetect(MTDetectionTrack detection) {
        if (detection == null) {
            return false;
        }
        detectTrack = detection;
        return true;
    }

    /** Whether the effect also applies across the composite it sits in. */
    public void applyEffectXComposite(boolean apply) {
        effectXComposite = apply;
    }

    /** Binds the effect to one track; bindType says how it follows that track. */
    public boolean bind(MTITrack track, int bindType) {
        if (track == null) {
            return false;
        }
        this.boundTrack = track;
        this.bindType = bindType;
        this.dynamicBound = false;
        return true;
    }

    /** Drops every bind: the effect follows no track, detection or dynamic tracks. */
    public void unbind() {
        boundTrack = null;
        dynamicTracks = null;
        detectTrack = null;
        dynamicBound = false;
    }

    public void setKeyframeBindTrackMode(int mode) {
        this.keyframeBindTrackMode = mode;
    }
}
