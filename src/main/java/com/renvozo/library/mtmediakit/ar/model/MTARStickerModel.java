package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of a sticker effect; all its state is the bubble's.
 */
@Keep
public class MTARStickerModel extends MTARBubbleModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {
}
