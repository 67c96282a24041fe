// Stand-in for the AR engine's teeth retouch track (com.renvozo.mvar.MTARRTTeethRetouchTrack, backed by the engine's native
// library, which no registry serves). Its placement and parameters are those of the AR track base.
package com.renvozo.mvar;

public class MTARRTTeethRetouchTrack extends MTARITrack {
    public MTARRTTeethRetouchTrack(long cPtr) {
        super(cPtr);
    }

    /** A track of this effect from its config file, shown from startPos for duration. */
    public static MTARRTTeethRetouchTrack create(String configPath, long startPos, long duration) {
        MTARRTTeethRetouchTrack track = new MTARRTTeethRetouchTrack(0);
        track.configPath = configPath;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    private String configPath;
}
