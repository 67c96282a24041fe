package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of a placeholder filter effect; all its state is the AR model's.
 */
@Keep
public class MTARPlaceHolderFilterModel extends MTARBaseEffectModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {
}
