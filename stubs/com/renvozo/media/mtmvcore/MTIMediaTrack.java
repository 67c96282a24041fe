// Stand-in for the native video engine's MTIMediaTrack (com.renvozo.media.mtmvcore, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTIMediaTrack extends MTITrack {
    public MTIMediaTrack(long cPtr) {
        super(cPtr);
    }

    public MTIMediaTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
