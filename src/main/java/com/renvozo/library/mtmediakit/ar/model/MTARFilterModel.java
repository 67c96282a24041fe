package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of an AR filter effect; all its state is the AR model's (config, alpha, params).
 */
@Keep
public class MTARFilterModel extends MTARBaseEffectModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {
}
