// Stand-in for the native video engine's perspective filter track (com.renvozo.media.mtmvcore.MTPerspectiveFilterTrack, backed by the
// engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTPerspectiveFilterTrack extends MTIEffectTrack {
    public MTPerspectiveFilterTrack(long cPtr) {
        super(cPtr);
    }

    public MTPerspectiveFilterTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 304;
    }
}
