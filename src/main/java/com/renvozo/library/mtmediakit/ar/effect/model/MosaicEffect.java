/*
 * Mosaic effect whose track is an MTARMosaicTrack built from the model's config path, start time
 * and duration. Its construction and createCopy come from BubbleEffect, whose createCopy returns
 * null.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.library.mtmediakit.ar.model.MTARMosaicModel;
import com.renvozo.mvar.MTARMosaicTrack;

public final class MosaicEffect extends BubbleEffect<MTARMosaicTrack, MTARMosaicModel> {

    @Override
    public MTITrack createTrack(MTARMosaicModel model) {
        return MTARMosaicTrack.create(model.getConfigPath(), model.getStartTime(), model.getDuration());
    }
}
