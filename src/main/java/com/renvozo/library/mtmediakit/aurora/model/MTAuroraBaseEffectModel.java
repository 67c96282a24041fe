/*
 * Base model for Aurora effects that adds a face id and an MTAuroraEffectType to
 * MTBaseEffectModel. It also holds two helpers that send a map of beauty degree values to an
 * MTAuroraTrack, either for the whole track or for one face, and skip unset entries.
 */
package com.renvozo.library.mtmediakit.aurora.model;

import app.media.FloatUtils;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.aurora.constants.MTAuroraEffectType;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvaurorakit.MTAuroraTrack;

import java.io.Serializable;
import java.util.Map;

@Keep
public class MTAuroraBaseEffectModel<T extends MTITrack.MTBaseKeyframeInfo> extends MTBaseEffectModel<T> implements Serializable {
    private long mFaceID;
    private MTAuroraEffectType mEffectType;

    /**
     * Sets config path, start time, duration, effect id and effect type in one call, in that
     * order.
     */
    public void changeBaseAttribute(String configPath, long startTime, long duration, long effectId, MTAuroraEffectType effectType) {
        setConfigPath(configPath);
        setStartTime(startTime);
        setDuration(duration);
        setEffectId(effectId);
        setEffectType(effectType);
    }

    public MTAuroraEffectType getEffectType() {
        return mEffectType;
    }

    public long getFaceID() {
        return mFaceID;
    }

    /**
     * Sends each finite entry through setFaceBeautyParm under faceId. Values equal to
     * -Float.MAX_VALUE mark unset entries and are skipped: with {5: -Float.MAX_VALUE, 7: 0.4f},
     * only key 7 is sent. A null value throws when it is unboxed.
     */
    public void setBeautyParmDegree(MTAuroraTrack skinTrack, long faceId, Map<Integer, Float> beautyDegreeMap) {
        //设置参数
        for (Integer parmInfo : beautyDegreeMap.keySet()) {
            float value = beautyDegreeMap.get(parmInfo);//美颜子选值
            if (FloatUtils.isFinite(value) && value != -Float.MAX_VALUE) {
                skinTrack.setFaceBeautyParm(faceId, parmInfo, value);
            }
        }
    }

    public void setEffectType(MTAuroraEffectType effectType) {
        this.mEffectType = effectType;
    }

    public void setFaceID(long faceID) {
        this.mFaceID = faceID;
    }

    /**
     * Uses the same filter as the per-face overload, but sends values through setBeautyParm for
     * the whole track.
     */
    public void setBeautyParmDegree(MTAuroraTrack skinTrack, Map<Integer, Float> beautyDegreeMap) {
        //设置参数
        for (Integer parmInfo : beautyDegreeMap.keySet()) {
            float value = beautyDegreeMap.get(parmInfo);//美颜子选值
            if (FloatUtils.isFinite(value) && value != -Float.MAX_VALUE) {
                skinTrack.setBeautyParm(parmInfo, value);
            }
        }
    }
}
