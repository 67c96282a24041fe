// Stand-in for the native video engine's effect track (com.renvozo.media.mtmvcore.MTIEffectTrack,
// backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTIEffectTrack extends MTITrack {
    private boolean dynamicBound;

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
}
