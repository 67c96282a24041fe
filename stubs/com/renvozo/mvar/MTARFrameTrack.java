// Stand-in for the AR engine's frame track (com.renvozo.mvar.MTARFrameTrack, backed by the engine's native library, which no
// registry serves).
package com.renvozo.mvar;

public class MTARFrameTrack extends MTARITrack {
    public MTARFrameTrack(long cPtr) {
        super(cPtr);
    }

    public MTARFrameTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 20002;
    }
}
