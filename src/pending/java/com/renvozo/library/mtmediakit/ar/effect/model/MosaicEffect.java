package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.library.mtmediakit.ar.model.MTARMosaicModel;
import com.renvozo.mvar.MTARMosaicTrack;

/**
 * Mosaic effect on a mosaic track; all behaviour comes from the bubble base.
 */
public final class MosaicEffect extends BubbleEffect<MTARMosaicTrack, MTARMosaicModel> {
}
