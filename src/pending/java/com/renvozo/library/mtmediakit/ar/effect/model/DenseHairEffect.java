package com.renvozo.library.mtmediakit.ar.effect.model;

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

}
