// Stand-in for the native video engine's MTMVTrack (com.renvozo.media.mtmvcore, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTMVTrack extends MTIMediaTrack {
    public MTMVTrack(long cPtr) {
        super(cPtr);
    }

    public MTMVTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
