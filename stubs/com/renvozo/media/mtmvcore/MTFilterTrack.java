// Stand-in for the native video engine's filter track (com.renvozo.media.mtmvcore.MTFilterTrack, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTFilterTrack extends MTIEffectTrack {
    public MTFilterTrack(long cPtr) {
        super(cPtr);
    }

    public MTFilterTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 300;
    }
}
