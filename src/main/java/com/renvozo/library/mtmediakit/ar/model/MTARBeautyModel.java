package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.ar.effect.model.BeautyEffect;
import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of a beauty effect: the AR model plus the beauty type its track runs with.
 * -1 means no type was set, and then none is pushed to the track.
 */
@Keep
public class MTARBeautyModel<T extends MTITrack.MTBaseKeyframeInfo> extends MTARBaseEffectModel<T> implements Serializable {

    private int mBeautyType = -1;

    public int getBeautyType() {
        return mBeautyType;
    }

    public void setBeautyType(int beautyType) {
        this.mBeautyType = beautyType;
    }

    /**
     * Pushes the stored beauty type back onto the effect's track; models with more state extend it.
     */
    public void invalidateTrack(BeautyEffect effect) {
        if (mBeautyType != -1) {
            effect.setBeautyType2(mBeautyType);
        }
    }
}
