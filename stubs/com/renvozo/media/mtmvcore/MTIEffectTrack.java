// Stand-in for the native video engine's MTIEffectTrack (com.renvozo.media.mtmvcore, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTIEffectTrack extends MTITrack {
    public MTIEffectTrack(long cPtr) {
        super(cPtr);
    }

    public MTIEffectTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
