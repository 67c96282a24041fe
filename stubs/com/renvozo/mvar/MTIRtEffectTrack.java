// Stand-in for the real-time effect engine's track base (com.renvozo.mvar.MTIRtEffectTrack, backed by the engine's native library, which no registry
// serves).
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTIEffectTrack;

public class MTIRtEffectTrack extends MTIEffectTrack {
    public MTIRtEffectTrack(long cPtr) {
        super(cPtr);
    }

    public MTIRtEffectTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }
}
