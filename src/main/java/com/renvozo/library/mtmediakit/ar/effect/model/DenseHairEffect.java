package com.renvozo.library.mtmediakit.ar.effect.model;

import app.galvolor.BaseEffect;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.library.mtmediakit.ar.model.MTARDenseHairModel;
import com.renvozo.mvar.MTARDenseHairTrack;

/**
 * AR发际线特效
 **/
public final class DenseHairEffect extends BaseAREffect<MTARDenseHairTrack, MTARDenseHairModel> {

    /**
     * Visible only inside this package, since the class is final; it starts with no model.
     */
    protected DenseHairEffect() {
        super(null);
    }

    @Override
    public MTITrack createTrack(MTARDenseHairModel model) {
        return MTARDenseHairTrack.create(model.getConfigPath(), model.getStartTime(), model.getDuration());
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
