package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.library.mtmediakit.ar.model.MTARStickerModel;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * Sticker effect; its track type stays the generic MTITrack, unlike mosaic and text.
 */
public final class StickerEffect extends BubbleEffect<MTITrack, MTARStickerModel> {
}
