// Stand-in for the AR engine's filter track (com.renvozo.mvar.MTARFilterTrack, backed by the engine's native library, which no registry
// serves).
package com.renvozo.mvar;

public class MTARFilterTrack extends MTARITrack {
    public MTARFilterTrack(long cPtr) {
        super(cPtr);
    }

    public MTARFilterTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
