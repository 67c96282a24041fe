package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of an AR animation effect; all its state is the AR model's.
 */
@Keep
public class MTARAnimationModel extends MTARBaseEffectModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {
}
