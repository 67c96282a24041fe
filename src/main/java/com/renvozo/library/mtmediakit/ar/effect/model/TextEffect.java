package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.library.mtmediakit.ar.model.MTARTextModel;
import com.renvozo.mvar.MTARLabelTrack;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * Text effect on a label track; all behaviour comes from the bubble base.
 */
public final class TextEffect extends BubbleEffect<MTARLabelTrack, MTARTextModel> {

    /** A label track shown from the model's start time for its duration. */
    @Override
    public MTITrack createTrack(MTARTextModel model) {
        MTARLabelTrack track = new MTARLabelTrack(0);
        track.setStartPos(model.getStartTime());
        track.setDuration(model.getDuration());
        return track;
    }
}
