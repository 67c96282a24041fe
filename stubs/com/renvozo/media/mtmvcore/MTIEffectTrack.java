// Stand-in for the native video engine's effect track (com.renvozo.media.mtmvcore.MTIEffectTrack,
// backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTIEffectTrack extends MTITrack {
    private boolean dynamicBound;
    private MTITrack boundTrack;
    private int bindType;
    private int keyframeBindTrackMode;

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

    public void setKeyframeBindTrackMode(int mode) {
        this.keyframeBindTrackMode = mode;
    }
}
