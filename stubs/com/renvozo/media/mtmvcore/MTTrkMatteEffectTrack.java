// Stand-in for the native video engine's matte (mask) effect track (com.renvozo.media.mtmvcore
// .MTTrkMatteEffectTrack, backed by the engine's native library, which no registry serves).
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;

import com.renvozo.library.mask.MTPath;

public class MTTrkMatteEffectTrack extends MTIEffectTrack {

    /** Keyframe of a matte: placement plus feathering, path size, corner and text spacing. */
    public static class MTMatteTrackKeyframeInfo extends MTTrackKeyframeInfo {
        public float mattePer;
        public float pathWidth;
        public float pathHeight;
        public float circular;
        public float lineSpacing;
        public float textSpacing;
        public String tag;
    }

    private int blendMode;
    private MTPath matteShape;
    private Bitmap matteImage;
    private float eclosionPercent;

    public MTTrkMatteEffectTrack(long cPtr) {
        super(cPtr);
    }

    public static MTTrkMatteEffectTrack createMatteTrack(long startPos, long duration) {
        MTTrkMatteEffectTrack track = new MTTrkMatteEffectTrack(0);
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    public void setMatteBlendMode(int mode) {
        blendMode = mode;
    }

    /** Sets the matte's outline from a drawn path instead of a path file. */
    public void setMattePath(MTPath path, float width, float height, float rate, int type) {
        matteShape = path;
        setWidthAndHeight(width, height);
    }

    public void setMatteImage(Bitmap bitmap, float rate) {
        matteImage = bitmap;
    }

    public void setMatteImageRealSize(float width, float height) {
        setWidthAndHeight(width, height);
    }

    public void setMatteEclosionPercent(float percent) {
        eclosionPercent = percent;
    }
}
