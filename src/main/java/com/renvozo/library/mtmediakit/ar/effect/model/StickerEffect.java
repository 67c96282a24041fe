package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.library.mtmediakit.ar.model.MTARStickerModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTARLabelTrack;

/**
 * Sticker effect; its track type stays the generic MTITrack, unlike mosaic and text.
 */
public final class StickerEffect extends BubbleEffect<MTITrack, MTARStickerModel> {

    /** A label track shown from the model's start time for its duration. */
    @Override
    public MTITrack createTrack(MTARStickerModel model) {
        MTARLabelTrack track = new MTARLabelTrack(0);
        track.setStartPos(model.getStartTime());
        track.setDuration(model.getDuration());
        return track;
    }
}
