package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of the fluffy hair beauty effect; all its state is the beauty model's.
 */
@Keep
public class MTARBeautyFluffyHairModel extends MTARBeautyModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {
}
