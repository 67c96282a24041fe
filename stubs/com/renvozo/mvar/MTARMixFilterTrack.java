// Stand-in for the AR engine's mix filter track (com.renvozo.mvar.MTARMixFilterTrack, backed by the engine's native library, which no
// registry serves).
package com.renvozo.mvar;

public class MTARMixFilterTrack extends MTARITrack {
    public MTARMixFilterTrack(long cPtr) {
        super(cPtr);
    }

    public MTARMixFilterTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 20004;
    }
}
