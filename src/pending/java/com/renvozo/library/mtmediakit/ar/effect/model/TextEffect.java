package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.library.mtmediakit.ar.model.MTARTextModel;
import com.renvozo.mvar.MTARLabelTrack;

/**
 * Text effect on a label track; all behaviour comes from the bubble base.
 */
public final class TextEffect extends BubbleEffect<MTARLabelTrack, MTARTextModel> {
}
