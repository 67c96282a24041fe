package com.renvozo.library.mtmediakit.ar.effect.model;

import app.galvolor.BaseEffect;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.library.mtmediakit.ar.model.MTARBgModel;
import com.renvozo.mvar.MTARBgEffectTrack;

/**
 * AR背景特效
 */
public final class BgEffect extends BaseAREffect<MTARBgEffectTrack, MTARBgModel> {

    /**
     * Visible only inside this package, since the class is final; it starts with no model.
     */
    protected BgEffect() {
        super(null);
    }

    @Override
    public MTITrack createTrack(MTARBgModel model) {
        return MTARBgEffectTrack.create(model.getConfigPath(), model.getStartTime(), model.getDuration());
    }

    /**
     * Built without a model, this effect has nothing to copy from, so BaseEffect.copy yields no
     * copy of it.
     */
    @Override
    public BaseEffect createCopy() {
        return null;
    }
}
