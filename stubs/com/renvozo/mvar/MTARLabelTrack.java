// Stand-in for the AR engine's label (text bubble) track (com.renvozo.mvar.MTARLabelTrack, backed by the engine's native library, which no
// registry serves).
package com.renvozo.mvar;

public class MTARLabelTrack extends MTARITrack {
    public MTARLabelTrack(long cPtr) {
        super(cPtr);
    }

    public MTARLabelTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 20003;
    }
}
