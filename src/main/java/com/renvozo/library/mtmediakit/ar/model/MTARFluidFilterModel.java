package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of a fluid (colour change) filter effect; all its state is the AR model's.
 */
@Keep
public class MTARFluidFilterModel extends MTARBaseEffectModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {
}
