// Stand-in for the native video engine's MTCompositeTrack (com.renvozo.media.mtmvcore, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTCompositeTrack extends MTIMediaTrack {
    public MTCompositeTrack(long cPtr) {
        super(cPtr);
    }

    public MTCompositeTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
