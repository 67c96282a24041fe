// Stand-in for the native video engine's still-image track (com.renvozo.media.mtmvcore
// .MTSpriteTrack, backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;

public class MTSpriteTrack extends MTIMediaTrack {
    private String path;
    private Bitmap bitmap;

    public MTSpriteTrack(long cPtr) {
        super(cPtr);
    }

    public MTSpriteTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    /** An image file shown from startPos for duration. */
    public static MTSpriteTrack create(String path, long startPos, long duration) {
        MTSpriteTrack track = new MTSpriteTrack(0);
        track.path = path;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    /** A bitmap (standing for the image at path) shown from startPos for duration. */
    public static MTSpriteTrack create(Bitmap bitmap, long startPos, long duration, String path) {
        MTSpriteTrack track = create(path, startPos, duration);
        track.bitmap = bitmap;
        return track;
    }

    @Override
    protected int getTrackType() {
        return 3;
    }
}
