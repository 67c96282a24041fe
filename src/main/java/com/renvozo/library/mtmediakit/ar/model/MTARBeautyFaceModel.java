package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import app.media.FloatUtils;

import com.renvozo.library.mtmediakit.ar.effect.model.BeautyFaceEffect;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Timeline model of the face beauty effect: its parameter values, for the whole picture or, in
 * multi-face mode, for the model's face id.
 */
@Keep
public class MTARBeautyFaceModel extends MTARBeautyModel implements Serializable {

    private final Map<Integer, Float> mBeautyDegreeMap = new HashMap<>(0);
    private boolean mIsOldMultiFaceType = false;
    private boolean mApplyGenderAR = false;

    public Map<Integer, Float> getBeautyDegreeMap() {
        return mBeautyDegreeMap;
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
     * Reads the effect's values of the known parameters back: for the model's face id in
     * multi-face mode, else for the whole picture. Non-finite values leave the stored one.
     */
    public void extraModel(BeautyFaceEffect effect) {
        for (Integer param : mBeautyDegreeMap.keySet()) {
            float value = isMultiFaceType() ? effect.getFaceValue(param, getFaceID()) : effect.getBeautyValue(param);
            if (FloatUtils.isFinite(value)) {
                mBeautyDegreeMap.put(param, value);
            }
        }
    }

    /**
     * Old multi-face mode reads through the effect's own choice of face (getBeautyValue).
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
     * Pushes the gender flag and the stored values onto the effect's track: for the model's face
     * id in multi-face mode, else for the whole picture.
     */
    public void invalidateTrack(BeautyFaceEffect effect) {
        super.invalidateTrack(effect);
        effect.setGenderApply(mApplyGenderAR);
        for (Map.Entry<Integer, Float> param : new HashMap<>(mBeautyDegreeMap).entrySet()) {
            if (isMultiFaceType()) {
                effect.setFaceDegree(getFaceID(), param.getKey(), param.getValue());
            } else {
                effect.setBeautyDegree(param.getValue(), param.getKey());
            }
        }
    }

    /**
     * Old multi-face mode pushes through the effect's own choice of face (setBeautyDegree).
     */
    public void invalidateTrackOld(BeautyFaceEffect effect) {
        for (Map.Entry<Integer, Float> param : new HashMap<>(mBeautyDegreeMap).entrySet()) {
            effect.setBeautyDegree(param.getValue(), param.getKey());
        }
    }
}
