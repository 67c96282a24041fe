// Stand-in for the AR engine's dense hair (hairline) track (com.renvozo.mvar.MTARDenseHairTrack, backed by the engine's native
// library, which no registry serves). Its placement and parameters are those of the AR track base.
package com.renvozo.mvar;

public class MTARDenseHairTrack extends MTARITrack {
    public MTARDenseHairTrack(long cPtr) {
        super(cPtr);
    }

    /** A track of this effect from its config file, shown from startPos for duration. */
    public static MTARDenseHairTrack create(String configPath, long startPos, long duration) {
        MTARDenseHairTrack track = new MTARDenseHairTrack(0);
        track.configPath = configPath;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    private String configPath;
}
