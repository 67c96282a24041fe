package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import app.media.FloatUtils;

import com.renvozo.library.mtmediakit.ar.effect.model.BeautyFaceEffect;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Timeline model of the face beauty effect: the parameter values for the whole picture, and in
 * multi-face mode the values of each face, keyed by face id.
 */
@Keep
public class MTARBeautyFaceModel extends MTARBeautyModel implements Serializable {

    private final Map<Integer, Float> mBeautyDegreeMap = new HashMap<>(0);
    private final HashMap<Long, HashMap<Integer, Float>> mFaceBeautyDegreeMap = new HashMap<>(0);
    private boolean mIsOldMultiFaceType = false;
    private boolean mApplyGenderAR = false;

    public Map<Integer, Float> getBeautyDegreeMap() {
        return mBeautyDegreeMap;
    }

    public HashMap<Long, HashMap<Integer, Float>> getFaceBeautyDegreeMap() {
        return mFaceBeautyDegreeMap;
    }

    public boolean isOldMultiFaceType() {
        return mIsOldMultiFaceType;
    }

    public void setIsOldMultiFaceType(boolean isOldMultiFaceType) {
        this.mIsOldMultiFaceType = isOldMultiFaceType;
    }

    public boolean isApplyGenderAR() {
        return mApplyGenderAR;
    }

    public void setApplyGenderAR(boolean applyGenderAR) {
        this.mApplyGenderAR = applyGenderAR;
    }

    /**
     * Reads the effect's values back: per face in multi-face mode (every parameter known to the
     * model), else for the whole picture. Non-finite values leave the stored one.
     */
    public void extraModel(BeautyFaceEffect effect) {
        if (isMultiFaceType()) {
            for (Map.Entry<Long, HashMap<Integer, Float>> face : mFaceBeautyDegreeMap.entrySet()) {
                for (Integer param : face.getValue().keySet()) {
                    float value = effect.getFaceValue(param, face.getKey());
                    if (FloatUtils.isFinite(value)) {
                        face.getValue().put(param, value);
                    }
                }
            }
        } else {
            extraModelOld(effect);
        }
    }

    /**
     * Old multi-face mode keeps one map: the values the effect reports for the current face id
     * (or the whole picture when not multi-face).
     */
    public void extraModelOld(BeautyFaceEffect effect) {
        for (Integer param : mBeautyDegreeMap.keySet()) {
            float value = effect.getBeautyValue(param);
            if (FloatUtils.isFinite(value)) {
                mBeautyDegreeMap.put(param, value);
            }
        }
    }

    /**
     * Pushes the stored values onto the effect's track, per face in multi-face mode.
     */
    public void invalidateTrack(BeautyFaceEffect effect) {
        super.invalidateTrack(effect);
        effect.setGenderApply(mApplyGenderAR);
        if (isMultiFaceType()) {
            for (Map.Entry<Long, HashMap<Integer, Float>> face : mFaceBeautyDegreeMap.entrySet()) {
                for (Map.Entry<Integer, Float> param : face.getValue().entrySet()) {
                    effect.setFaceDegree(face.getKey(), param.getKey(), param.getValue());
                }
            }
        } else {
            invalidateTrackOld(effect);
        }
    }

    /**
     * Old multi-face mode: the one map goes to the current face id (or the whole picture).
     */
    public void invalidateTrackOld(BeautyFaceEffect effect) {
        for (Map.Entry<Integer, Float> param : new HashMap<>(mBeautyDegreeMap).entrySet()) {
            effect.setBeautyDegree(param.getValue(), param.getKey());
        }
    }
}
