/*
 * Timeline model for a body beauty effect. It holds a map from parameter id to degree, seeded with
 * eleven ids at the -3.4028235E38F unset marker, plus manual long-leg and slim-head settings.
 * extraBeautyAttr2Model pulls finite values from a BeautyBodyEffect into that map. invalidateTrack
 * pushes the stored beauty type and every degree back to the effect, and for beauty type 8 only,
 * the manual settings to its track and model. Setters store values as given; range checks happen
 * only in invalidateTrack.
 */
package com.renvozo.library.mtmediakit.ar.model;

import app.media.FloatUtils;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.ar.effect.model.BeautyBodyEffect;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 美体资源时间线模型
 */
@Keep
public class MTARBeautyBodyModel extends MTARBeautyModel implements Serializable {

    private static final long serialVersionUID = -4658889648414100951L;

    /**
     * 手动拉长腿 enable
     */
    private boolean mManualLongLegEnable = false;

    /**
     * 从上到下归一化的腿型拉长 range : start
     */
    private float mManualLongLegRangeStart = 0;

    /**
     * 从上到下归一化的腿型拉长 range : end
     */
    private float mManualLongLegRangeEnd = 0;

    /**
     * 手动瘦头 半径
     */
    private float mManualSlimHeadRadius = 0;
    /**
     * 手动瘦头 中心点x
     */
    private float mManualSlimHeadCenterX = 0;
    /**
     * 手动瘦头 中心点y
     */
    private float mManualSlimHeadCenterY = 0;

    /**
     * 美体的美体归一化参数, 键为参数类型, 值为对应参数的值
     */
    private Map<Integer, Float> mBeautyDegreeMap;

    {
        // The initializer runs for every constructed instance, so the map always starts with the
        // eleven ids. Java deserialization skips it and restores the map from the stream.
        mBeautyDegreeMap = new HashMap<>(0);
        initBeautyDegreeMap();
    }


    /**
     * 初始化美体参数map，所有参数初始为未设置值 -3.4028235E38F
     */
    private void initBeautyDegreeMap() {
        // Uses the same marker that MTARBaseEffectModel.setBeautyParmDegree skips, so ids left
        // unset are not sent by those methods.
        Float unset = -3.4028235E38F;
        mBeautyDegreeMap.put(4104, unset);
        mBeautyDegreeMap.put(4103, unset);
        mBeautyDegreeMap.put(4164, unset);
        mBeautyDegreeMap.put(4162, unset);
        mBeautyDegreeMap.put(4105, unset);
        mBeautyDegreeMap.put(4163, unset);
        mBeautyDegreeMap.put(4165, unset);
        mBeautyDegreeMap.put(4166, unset);
        mBeautyDegreeMap.put(4167, unset);
        mBeautyDegreeMap.put(4227, unset);
        mBeautyDegreeMap.put(4231, unset);
    }

    @Override
    public void addARFacePlist(long faceID, String plist) {
    }

    /**
     * 将属性提取到模型中
     */
    public void extraBeautyAttr2Model(BeautyBodyEffect effect) {
        // Only ids already in the map are queried, so the key set stays the one fixed at
        // construction. A non-finite value from the effect keeps the old entry; for example, NaN
        // for 4104 leaves the unset marker in place.
        for (Integer param : getBeautyDegreeMap().keySet()) {
            float value = effect.getBeautyValue(param);
            if (FloatUtils.isFinite(value)) {
                getBeautyDegreeMap().put(param, value);
            }
        }
    }

    public Map<Integer, Float> getBeautyDegreeMap() {
        // Returns the live map, so callers' edits change this model directly.
        return mBeautyDegreeMap;
    }

    public boolean getManualLongLegEnable() {
        return mManualLongLegEnable;
    }

    public float getManualLongLegRangeEnd() {
        return mManualLongLegRangeEnd;
    }

    public float getManualLongLegRangeStart() {
        return mManualLongLegRangeStart;
    }

    public float getManualSlimHeadCenterX() {
        return mManualSlimHeadCenterX;
    }

    public float getManualSlimHeadCenterY() {
        return mManualSlimHeadCenterY;
    }

    public float getManualSlimHeadRadius() {
        return mManualSlimHeadRadius;
    }

    /**
     * 调整属性
     */
    @SuppressLint("WrongConstant")
    public void invalidateTrack(BeautyBodyEffect effect) {
        int beautyBodyType = getBeautyType();
        // A value of -1 means no beauty type, and the effect's type is left untouched.
        if (beautyBodyType != -1) {
            effect.setBeautyType2(beautyBodyType);
        }
        // Every entry is passed on, including ones still at the unset marker.
        for (int param : getBeautyDegreeMap().keySet()) {
            effect.setBeautyDegree(getBeautyDegreeMap().get(param), param);
        }

        // Each manual step checks isValid on its own, and the model values are updated only
        // together with the track.
        if (getBeautyType() == 8) {
            boolean enable = getManualLongLegEnable();
            if (effect.isValid()) {
                effect.track.setManualLongLegEnable(enable);
                effect.model.setManualLongLegEnable(enable);
            }
            float rangeStart = getManualLongLegRangeStart();
            float rangeEnd = getManualLongLegRangeEnd();
            // the track range is measured the other way round, hence 1 - value
            if (effect.isValid() && !(rangeStart < 0) && !(rangeStart > 1) && !(rangeEnd < 0) && !(rangeEnd > 1)) {
                effect.track.setManualLongLegRange(1 - rangeEnd, 1 - rangeStart);
                effect.model.setManualLongLegRange(rangeStart, rangeEnd);
            }

            float manualSlimHeadRadius = getManualSlimHeadRadius();
            float manualSlimHeadCenterX = getManualSlimHeadCenterX();
            float manualSlimHeadCenterY = getManualSlimHeadCenterY();
            // Slim-head values are sent without any range check.
            if (effect.isValid()) {
                effect.track.setManualSlimHeadParam(manualSlimHeadRadius, manualSlimHeadCenterX, manualSlimHeadCenterY);
                effect.model.setManualSlimHeadRange(manualSlimHeadRadius, manualSlimHeadCenterX, manualSlimHeadCenterY);
            }
        }
    }


    /**
     * 设置手动拉长腿 enable
     *
     * @param manualLongLegEnable enable
     */
    public void setManualLongLegEnable(boolean manualLongLegEnable) {
        mManualLongLegEnable = manualLongLegEnable;
    }

    /**
     * 设置手动拉长腿 range
     *
     * @param rangeStart 从上到下的起始位置 >=0  <= 1.0f
     * @param rangeEnd   从上到下的结束位置 >=0  <= 1.0f
     */
    public void setManualLongLegRange(float rangeStart, float rangeEnd) {
        // The documented 0 to 1 range is not checked here; invalidateTrack enforces it when
        // applying.
        mManualLongLegRangeStart = rangeStart;
        mManualLongLegRangeEnd = rangeEnd;
    }

    /**
     * 设置手动瘦头范围
     *
     * @param radius  半径
     * @param centerX 中心点x
     * @param centerY 中心点y
     */
    public void setManualSlimHeadRange(float radius, float centerX, float centerY) {
        mManualSlimHeadRadius = radius;
        mManualSlimHeadCenterX = centerX;
        mManualSlimHeadCenterY = centerY;
    }
}
