// Stand-in for the AR engine's body-part detection parser (com.renvozo.mvar.MTARDetectionParse,
// backed by the engine's native library, which no registry serves). It keeps the tracks handed to
// a parse; without the native detector no body part is ever found, so the result mask is 0.
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTITrack;

public class MTARDetectionParse {
    private final Object module;
    private final int sign;
    private MTITrack[] tracks;
    private int parseResults;
    private boolean released;

    private MTARDetectionParse(Object module, int sign) {
        this.module = module;
        this.sign = sign;
    }

    /** The module is the AR module (MVARModule) the parse runs in; sign names the effect kind. */
    public static MTARDetectionParse create(Object module, int sign) {
        return new MTARDetectionParse(module, sign);
    }

    public void beginParseDetection(MTITrack[] tracks) {
        if (released) {
            return;
        }
        this.tracks = tracks;
        this.parseResults = 0;
    }

    /** Bit mask of the body parts found in the tracks of the current parse. */
    public int getParseResults() {
        return parseResults;
    }

    public void endParseDetection() {
        tracks = null;
    }

    public void release() {
        released = true;
        tracks = null;
    }
}
