/*
 * A multi-channel filter track created through its own native creator, with the same config-path
 * checks and 0-to-null rule as its parent. It overrides bind to forward a track and an index to
 * native code.
 */
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTITrack;

public class MTARPlaceHolderFilterTrack extends MTARMultiChannelFilterTrack {

    public MTARPlaceHolderFilterTrack(long ptr) {
        super(ptr);
    }

    public MTARPlaceHolderFilterTrack(long ptr, boolean own) {
        super(ptr, own);
    }

    public static MTARPlaceHolderFilterTrack create(String configPath, long sourceId, long targetId) {
        if (configPath == null || configPath.isEmpty()) {
            throw new IllegalArgumentException("configPath can not be null");
        }
        // Calls this class's private nativeCreate, not the parent's, so the handle comes from this
        // class's native binding.
        long ptr = nativeCreate(configPath, sourceId, targetId);
        if (ptr == 0) {
            return null;
        }

        return new MTARPlaceHolderFilterTrack(ptr);
    }

    /**
     * Unlike setChannel, there is no Java null short-circuit here; the track goes straight to
     * getCPtr.
     */
    @Override
    public boolean bind(MTITrack track, int index) {
        return bind(getCPtr(this), getCPtr(track), index);
    }

    private static native long nativeCreate(String configPath, long sourceId, long targetId);
    private native boolean bind(long ptr, long trackPtr, int index);
}
