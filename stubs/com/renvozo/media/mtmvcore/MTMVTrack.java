// Stand-in for the native video engine's video/image file track (com.renvozo.media.mtmvcore
// .MTMVTrack, backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

public class MTMVTrack extends MTIMediaTrack {
    private String path;
    private long fileDuration;
    private int stabilizationMode;
    private int stabilizationZOrder;

    public MTMVTrack(long cPtr) {
        super(cPtr);
    }

    public MTMVTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    /** A track of the file at path, placed at startPos for duration. */
    public static MTMVTrack create(String path, long startPos, long duration, long fileDuration) {
        MTMVTrack track = new MTMVTrack(0);
        track.path = path;
        track.fileDuration = fileDuration;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    @Override
    protected int getTrackType() {
        return 2;
    }

    public void setStabilizationMode(int mode, int zOrder) {
        stabilizationMode = mode;
        stabilizationZOrder = zOrder;
    }
}
