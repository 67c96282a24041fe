// Stand-in for the AR engine's event source (com.renvozo.mvar.MTAREventDelegate, part of the
// engine's Java side, which no registry serves): the effect track an event is about.
package com.renvozo.mvar;

public class MTAREventDelegate {
    private final long trackID;

    public MTAREventDelegate(long trackID) {
        this.trackID = trackID;
    }

    public long getTrackID() {
        return trackID;
    }
}
