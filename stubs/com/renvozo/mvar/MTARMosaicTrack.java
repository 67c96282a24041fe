// Stand-in for the AR engine's mosaic track (com.renvozo.mvar.MTARMosaicTrack, backed by the engine's native
// library, which no registry serves). Its placement and parameters are those of the AR track base.
package com.renvozo.mvar;

public class MTARMosaicTrack extends MTARITrack {
    public MTARMosaicTrack(long cPtr) {
        super(cPtr);
    }

    /** A track of this effect from its config file, shown from startPos for duration. */
    public static MTARMosaicTrack create(String configPath, long startPos, long duration) {
        MTARMosaicTrack track = new MTARMosaicTrack(0);
        track.configPath = configPath;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    private String configPath;
}
