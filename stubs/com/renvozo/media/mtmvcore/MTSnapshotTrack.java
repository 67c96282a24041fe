// Stand-in for the native video engine's snapshot track (com.renvozo.media.mtmvcore
// .MTSnapshotTrack, backed by the engine's native library, which no registry serves): it freezes a
// frame of another track.
package com.renvozo.media.mtmvcore;

public class MTSnapshotTrack extends MTIMediaTrack {
    private MTITrack source;
    private int snapshotMode;
    private boolean avoidWarp;
    private boolean syncParams;

    public MTSnapshotTrack(long cPtr) {
        super(cPtr);
    }

    public static MTSnapshotTrack create(long startPos, long duration) {
        MTSnapshotTrack track = new MTSnapshotTrack(0);
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    /** Takes its frame from source, in the given mode. */
    public void snapshot(MTITrack source, int mode) {
        this.source = source;
        this.snapshotMode = mode;
    }

    /** Whether the frame is kept unwarped where the source's placement allows it. */
    public void setAvoidWarpIfNecessary(boolean avoid) {
        this.avoidWarp = avoid;
    }

    /** Whether the frame follows the source's placement parameters. */
    public void syncParams(boolean sync) {
        this.syncParams = sync;
    }
}
