// Stand-in for the AR engine's track base (com.renvozo.mvar.MTARITrack, backed by the engine's native library, which no registry
// serves).
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTIEffectTrack;

public class MTARITrack extends MTIEffectTrack {
    public MTARITrack(long cPtr) {
        super(cPtr);
    }

    public MTARITrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
