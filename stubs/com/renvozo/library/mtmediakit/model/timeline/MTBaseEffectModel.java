// Stand-in for the media SDK's effect model (com.renvozo.library.mtmediakit.model.timeline
// .MTBaseEffectModel), which no registry serves: the saved state of an effect track (config path,
// time range, placement, order, flags) and its keyframes by time.
package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.Map;
import java.util.TreeMap;

public class MTBaseEffectModel<T extends MTITrack.MTBaseKeyframeInfo> extends MTBaseModel {
    protected String mConfigPath;
    protected long mStartTime;
    protected long mDuration;
    protected long mEffectId = -1;
    protected float mCenterX = 0.5f;
    protected float mCenterY = 0.5f;
    protected float mScaleX = 1f;
    protected float mScaleY = 1f;
    protected float mRotateAngle;
    protected float mAlpha = 1f;
    protected int mMinorOrder;
    protected int mZOrder;
    protected int mRotateAndScaleMark;
    protected String mTouchEventFlag;
    protected long mTrackAdsorbFlags;
    protected boolean mEnableKeyframe;
    protected final TreeMap<Long, T> mKeyFrames = new TreeMap<>();

    @Override
    public MTRangeConfig getAttrsConfig() { return (MTRangeConfig) mAttrsConfig; }

    public String getConfigPath() { return mConfigPath; }
    public void setConfigPath(String configPath) { mConfigPath = configPath; }
    public long getStartTime() { return mStartTime; }
    public void setStartTime(long startTime) { mStartTime = startTime; }
    public long getDuration() { return mDuration; }
    public void setDuration(long duration) { mDuration = duration; }
    public void setEffectId(long effectId) { mEffectId = effectId; }
    public float getCenterX() { return mCenterX; }
    public float getCenterY() { return mCenterY; }
    public void setCenter(float x, float y) { mCenterX = x; mCenterY = y; }
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScale(float scaleX, float scaleY) { mScaleX = scaleX; mScaleY = scaleY; }
    public float getRotateAngle() { return mRotateAngle; }
    public void setRotateAngle(float angle) { mRotateAngle = angle; }
    public float getAlpha() { return mAlpha; }
    public void setAlpha(float alpha) { mAlpha = alpha; }
    public int getMinorOrder() { return mMinorOrder; }
    public void setMinorOrder(int minorOrder) { mMinorOrder = minorOrder; }
    public int getZOrder() { return mZOrder; }
    public void setZOrder(int zOrder) { mZOrder = zOrder; }
    public int getRotateAndScaleMark() { return mRotateAndScaleMark; }
    public void setRotateAndScaleMark(int mark) { mRotateAndScaleMark = mark; }
    public String getTouchEventFlag() { return mTouchEventFlag; }
    public void setTouchEventFlag(String flag) { mTouchEventFlag = flag; }
    public long getTrackAdsorbFlags() { return mTrackAdsorbFlags; }
    public void setTrackAdsorbFlags(long flags) { mTrackAdsorbFlags = flags; }
    public boolean getEnableKeyframe() { return mEnableKeyframe; }
    public void setEnableKeyframe(boolean enable) { mEnableKeyframe = enable; }

    public Map<Long, T> getKeyFrame() { return mKeyFrames; }

    public void addKeyframe(T info) { mKeyFrames.put(info.time, info); }

    /**
     * Takes the keyframes and the keyframe switch from the track, which holds the edited state.
     * The media model is not needed for effect keyframes.
     */
    @SuppressWarnings("unchecked")
    public void refreshModelsForKeyFrames(CanvasSize mediaModel, MTITrack track) {
        if (track == null) {
            return;
        }
        mEnableKeyframe = track.getEnableKeyframe();
        mKeyFrames.clear();
        for (MTITrack.MTBaseKeyframeInfo info : track.getKeyframes()) {
            mKeyFrames.put(info.time, (T) info);
        }
    }
}
