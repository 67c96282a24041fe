package com.renvozo.library.mtmediakit.aurora.model;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;
import java.util.Set;

/**
 * Timeline model of a beauty effect run by the beauty (aurora) engine: the aurora model plus the
 * gender coefficient config and the keyframes taken from the track.
 */
@Keep
public class MTARBeautyModel<T extends MTITrack.MTBaseKeyframeInfo> extends MTAuroraBaseEffectModel<T> implements Serializable {

    private String mCoeffientParamConfig;
    private boolean mEnableBeautyGenderDistinction = false;

    public String getCoeffientParamConfig() {
        return mCoeffientParamConfig;
    }

    public boolean isEnableBeautyGenderDistinction() {
        return mEnableBeautyGenderDistinction;
    }

    public void removeAllKeyframes() {
        mKeyFrames.clear();
    }

    /**
     * Takes the keyframe switch and every keyframe from the track; param is the clip or canvas
     * the keyframe times refer to. Returns false for an invalid track.
     */
    @SuppressWarnings("unchecked")
    public boolean refreshModelsForKeyFrames(Object param, MTITrack track) {
        if (track == null || !track.isValid()) {
            return false;
        }
        setEnableKeyframe(track.getEnableKeyframe());
        removeAllKeyframes();
        for (MTITrack.MTBaseKeyframeInfo keyframe : track.getKeyframes()) {
            addKeyframe((T) keyframe);
        }
        return true;
    }

    /** Same as refreshModelsForKeyFrames, for the keyframes at these times only. */
    @SuppressWarnings("unchecked")
    public boolean refreshModelsForKeyFramesByTimes(Object param, MTITrack track, Set<Long> keyFrameTimeStamps) {
        if (track == null || !track.isValid()) {
            return false;
        }
        setEnableKeyframe(track.getEnableKeyframe());
        removeAllKeyframes();
        if (keyFrameTimeStamps != null) {
            for (Long time : keyFrameTimeStamps) {
                MTITrack.MTBaseKeyframeInfo keyframe = track.getKeyframeByTime(time);
                if (keyframe != null) {
                    addKeyframe((T) keyframe);
                }
            }
        }
        return true;
    }
}
