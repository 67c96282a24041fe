// Stand-in for the native video engine's border track (com.renvozo.media.mtmvcore.MTBorderTrack, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTBorderTrack extends MTIEffectTrack {
    public MTBorderTrack(long cPtr) {
        super(cPtr);
    }

    public MTBorderTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 305;
    }
}
