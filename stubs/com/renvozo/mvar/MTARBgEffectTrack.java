// Stand-in for the AR engine's background track (com.renvozo.mvar.MTARBgEffectTrack, backed by the engine's native
// library, which no registry serves). Its placement and parameters are those of the AR track base.
package com.renvozo.mvar;

public class MTARBgEffectTrack extends MTARITrack {
    public MTARBgEffectTrack(long cPtr) {
        super(cPtr);
    }

    /** A track of this effect from its config file, shown from startPos for duration. */
    public static MTARBgEffectTrack create(String configPath, long startPos, long duration) {
        MTARBgEffectTrack track = new MTARBgEffectTrack(0);
        track.configPath = configPath;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    private String configPath;
}
