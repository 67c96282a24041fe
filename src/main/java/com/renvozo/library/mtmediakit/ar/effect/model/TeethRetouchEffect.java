package com.renvozo.library.mtmediakit.ar.effect.model;

import app.galvolor.BaseEffect;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.library.mtmediakit.ar.model.MTARRTTeethRetouchModel;
import com.renvozo.mvar.MTARRTTeethRetouchTrack;

/**
 * AR牙齿美牙特效
 *
 **/
public final class TeethRetouchEffect extends BaseAREffect<MTARRTTeethRetouchTrack, MTARRTTeethRetouchModel> {

    /**
     * Visible only inside this package, since the class is final; it starts with no model.
     */
    protected TeethRetouchEffect() {
        super(null);
    }

    @Override
    public MTITrack createTrack(MTARRTTeethRetouchModel model) {
        return MTARRTTeethRetouchTrack.create(model.getConfigPath(), model.getStartTime(), model.getDuration());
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
