package com.renvozo.library.mtmediakit.ar.effect.model;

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

}
