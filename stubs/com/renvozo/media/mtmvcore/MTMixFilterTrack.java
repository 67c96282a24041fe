// Stand-in for the native video engine's mix filter track (com.renvozo.media.mtmvcore.MTMixFilterTrack, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTMixFilterTrack extends MTIEffectTrack {
    public MTMixFilterTrack(long cPtr) {
        super(cPtr);
    }

    public MTMixFilterTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 301;
    }
}
