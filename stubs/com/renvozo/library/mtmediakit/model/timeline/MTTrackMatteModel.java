// Stand-in for the media SDK's track matte model (com.renvozo.library.mtmediakit.model.timeline
// .MTTrackMatteModel), which no registry serves: the saved shape, size, feathering, blend mode and
// text settings of a matte.
package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.library.mask.c_2;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTTrkMatteEffectTrack;

public class MTTrackMatteModel extends MTBaseEffectModel<MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo> {
    public static final int Align_Left = 0;
    public static final int Align_Center = 1;
    public static final int Align_Right = 2;

    private int mMaskType;
    private float mWidth;
    private float mHeight;
    private float mRate = 1f;
    private float mRadioDegree;
    private float mMatteEclosionPercent;
    private int mMatteBlendMode;
    private String mTextTypeFacePath;
    private int mTextAlign = Align_Left;
    private c_2.TextBuilder mTextBuilder = new c_2.TextBuilder();

    /** Records the matte's shape type, path size and rate. */
    public void setMattePath(int maskType, float width, float height, float rate) {
        mMaskType = maskType;
        mWidth = width;
        mHeight = height;
        mRate = rate;
    }

    public int getMaskType() { return mMaskType; }
    public void setMaskType(int maskType) { mMaskType = maskType; }
    public float getWidth() { return mWidth; }
    public void setWidth(float width) { mWidth = width; }
    public float getHeight() { return mHeight; }
    public void setHeight(float height) { mHeight = height; }
    public float getRate() { return mRate; }
    public void setRate(float rate) { mRate = rate; }
    public float getRadioDegree() { return mRadioDegree; }
    public void setRadioDegree(float radioDegree) { mRadioDegree = radioDegree; }
    public float getMatteEclosionPercent() { return mMatteEclosionPercent; }
    public void setMatteEclosionPercent(float percent) { mMatteEclosionPercent = percent; }
    public int getMatteBlendMode() { return mMatteBlendMode; }
    public void setMatteBlendMode(int blendMode) { mMatteBlendMode = blendMode; }
    public String getTextTypeFacePath() { return mTextTypeFacePath; }
    public void setTextTypeFacePath(String path) { mTextTypeFacePath = path; }
    public void setTextAlign(int align) { mTextAlign = align; }
    public c_2.TextBuilder getTextBuilder() { return mTextBuilder; }
    public void setTextBuilder(c_2.TextBuilder builder) { mTextBuilder = builder; }

    /**
     * Takes the matte keyframes from the track and turns their positions, which the track holds in
     * pixels of the bound clip's shown size, back into fractions of that size.
     */
    public void refreshModelsForKeyFrames(MTSingleMediaClip clip, MTITrack track) {
        if (track == null || clip == null) {
            return;
        }
        mEnableKeyframe = track.getEnableKeyframe();
        mKeyFrames.clear();
        for (MTITrack.MTBaseKeyframeInfo info : track.getKeyframes()) {
            if (!(info instanceof MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)) {
                continue;
            }
            MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo source = (MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo) info;
            MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo copy = new MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo();
            copy.time = source.time;
            copy.posX = clip.getShowWidth() > 0 ? source.posX / clip.getShowWidth() : source.posX;
            copy.posY = clip.getShowHeight() > 0 ? source.posY / clip.getShowHeight() : source.posY;
            copy.scaleX = source.scaleX;
            copy.scaleY = source.scaleY;
            copy.scaleZ = source.scaleZ;
            copy.rotation = source.rotation;
            copy.volume = source.volume;
            copy.alpha = source.alpha;
            copy.mattePer = source.mattePer;
            copy.pathWidth = source.pathWidth;
            copy.pathHeight = source.pathHeight;
            copy.circular = source.circular;
            copy.lineSpacing = source.lineSpacing;
            copy.textSpacing = source.textSpacing;
            copy.tag = source.tag;
            mKeyFrames.put(copy.time, copy);
        }
    }
}
