// Stand-in for the media SDK's effect range config (com.renvozo.library.mtmediakit.effect.config
// .MTRangeConfig), which no registry serves: where an effect acts and what it is bound to.
package com.renvozo.library.mtmediakit.effect.config;

import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants;

public class MTRangeConfig extends MTBaseRangeConfig {

    /** Where an added effect was placed: on the timeline, in a composite clip or in a placeholder. */
    public static class InternalAddedLocation {
        public enum InternalLocationOn {
            LOCATION_ON_TIMELINE,
            LOCATION_ON_COMPOSITE_CLIP,
            LOCATION_ON_PLACE_HOLDER
        }

        public InternalLocationOn addedLocation;
        public String addedLocationSpecialId;
    }

    public String[] mBindMultiTargetSpecialIds = MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID;
    public int mBindType;
    public MTAREffectActionRange mActionRange = MTAREffectActionRange.RANGE_VIDEO;
    public boolean mEffectXComposite;
    public boolean mBindDetection;
    public boolean mCanvasDetectBindDynamic;
    public boolean mIsBindDynamic;
    public InternalAddedLocation mAddedLocation;

    /** Binds the effect to the single target with this special id. */
    public MTRangeConfig configBindMediaTargetSpecialId(String specialId) {
        mBindMultiTargetSpecialIds = new String[]{specialId};
        return this;
    }

    /** Binds the effect to this clip (by its special id). */
    public MTRangeConfig configBindMediaClip(com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip clip) {
        return configBindMediaTargetSpecialId(clip.getSpecialId());
    }

    /** Binds the effect to the placeholder effect with this special id, acting in its range. */
    public MTRangeConfig configBindPlaceHolder(String placeHolderSpecialId) {
        configBindMediaTargetSpecialId(placeHolderSpecialId);
        return configActionRange(MTAREffectActionRange.RANGE_PLACE_HOLDER);
    }

    /** Binds the effect to the pip effect with this special id, acting in its range. */
    public MTRangeConfig configBindPipEffect(String pipSpecialId) {
        configBindMediaTargetSpecialId(pipSpecialId);
        return configActionRange(MTAREffectActionRange.RANGE_PIP);
    }

    /** Drops the bind targets, so the effect is bound to nothing. */
    public void clear() {
        mBindMultiTargetSpecialIds = MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID;
    }

    public MTRangeConfig configActionRange(MTAREffectActionRange actionRange) {
        mActionRange = actionRange;
        return this;
    }

    public MTRangeConfig configBindDetection(boolean bindDetection) {
        mBindDetection = bindDetection;
        return this;
    }

    public MTRangeConfig configBindType(int bindType) {
        mBindType = bindType;
        return this;
    }

    @Override
    public Object clone() {
        MTRangeConfig copy = (MTRangeConfig) super.clone();
        // The shared "not bound" array keeps its identity in the copy.
        if (mBindMultiTargetSpecialIds != null && mBindMultiTargetSpecialIds != MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID) {
            copy.mBindMultiTargetSpecialIds = mBindMultiTargetSpecialIds.clone();
        }
        return copy;
    }
}
