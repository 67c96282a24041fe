package com.renvozo.library.mtmediakit.ar.effect.model;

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


}
