// Stand-in for the native video engine's composite track (com.renvozo.media.mtmvcore
// .MTCompositeTrack, backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.List;

public class MTCompositeTrack extends MTIMediaTrack {
    /** Effect tracks placed inside this composite, in the order added. */
    private final List<MTITrack> tracks = new ArrayList<>();

    public MTCompositeTrack(long cPtr) {
        super(cPtr);
    }

    public MTCompositeTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    public static MTCompositeTrack create(long startPos, long duration) {
        MTCompositeTrack track = new MTCompositeTrack(0);
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    @Override
    protected int getTrackType() {
        return 5;
    }

    /** Binds an effect to one media placeholder inside this composite; order is the effect's stacking order. */
    public boolean bindToMedia(MTITrack placeHolder, MTIEffectTrack effect, int order) {
        if (placeHolder == null || effect == null) {
            return false;
        }
        effect.setZOrder(order);
        return effect.bind(placeHolder, 0);
    }

    /** Places a track inside this composite; a track already inside is not added twice. */
    public synchronized boolean addTrack(MTITrack track) {
        if (track == null || tracks.contains(track)) {
            return false;
        }
        return tracks.add(track);
    }

    public synchronized boolean removeTrack(MTITrack track) {
        return tracks.remove(track);
    }
}
