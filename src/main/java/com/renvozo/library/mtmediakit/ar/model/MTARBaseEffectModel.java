/*
 * Base timeline model for AR effects. On top of MTBaseEffectModel it keeps the effect type, face
 * id, a sparse map of float parameters, a public config path, visibility, filter alpha, a touch
 * limit mode and a multi-face flag. The two setBeautyParmDegree overloads walk a parameter map and
 * push each usable value to an MTRtEffectTrack, either per face or globally, skipping non-finite
 * values and the -3.4028235E38F unset marker. changeBaseAttribute sets path, times, id and type in
 * one call, and the Z level is the inherited z order under another name.
 */
package com.renvozo.library.mtmediakit.ar.model;

import app.media.FloatUtils;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.effect.config.MTBaseRangeConfig;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTRtEffectTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * AR Timeline 模型
 *
 * @param <T> AR Track的关键信息
 */
@Keep
public class MTARBaseEffectModel<T extends MTITrack.MTBaseKeyframeInfo> extends MTBaseEffectModel<T> implements Serializable {

    protected static final String TAG = "MTARBaseEffectModel";
    private static final long serialVersionUID = 5989529649612126221L;

    private MTAREffectType mEffectType;
    private long mFaceID;
    /**
     * Created lazily by putFloatPrams, so it stays null until the first put.
     */
    private Map<Integer, Float> mFloatPrams;
    private String mPublicConfig;
    /**
     * New models start visible with full filter alpha (1.0).
     */
    private boolean mVisible = true;
    private float mFilterAlpha = 1.0f;
    private int mTouchEventLimitMode = 0;
    private boolean mIsMultiFaceType = false;

    /**
     * The mFaceID parameter shadows the field, so the face id passed in is used, not the stored
     * one. params and each of its values must be non-null, since each value is unboxed to float.
     */
    public void setBeautyParmDegree(MTRtEffectTrack track, long mFaceID, Map<Integer, Float> params) {
        for (int key : params.keySet()) {
            float param = params.get(key);
            // -3.4028235E38F marks a parameter that has not been set
            if (FloatUtils.isFinite(param) && param != -3.4028235E38F) {
                track.setFaceBeautyParm(mFaceID, key, param);
            }
        }
    }

    /**
     * Applies the same filtering as the per-face overload, but values go to setBeautyParm with no
     * face id.
     */
    public void setBeautyParmDegree(MTRtEffectTrack track, Map<Integer, Float> params) {
        for (int key : params.keySet()) {
            float param = params.get(key);
            if (FloatUtils.isFinite(param) && param != -3.4028235E38F) {
                track.setBeautyParm(key, param);
            }
        }
    }

    /**
     * 更新基本属性
     *
     * @param configPath 配置文件路径
     * @param startTime  开始时间
     * @param duration   持续时长
     * @param effectId   AR Timeline 的唯一 ID
     */
    public void changeBaseAttribute(String configPath, long startTime, long duration, long effectId, MTAREffectType effectType) {
        setConfigPath(configPath);
        setStartTime(startTime);
        setDuration(duration);
        setEffectId(effectId);
        setEffectType(effectType);
    }

    /**
     * 空实现
     */
    public void addARFacePlist(long faceID, String plist) {
    }

    /**
     * 空实现
     */
    public void clearARFacePlist() {
    }

    /**
     * 空实现
     */
    public void removeARFacePlist(long faceID) {
    }

    @Override
    public MTRangeConfig getAttrsConfig() {
        // A null config casts to null. A config that is not an MTRangeConfig throws
        // ClassCastException.
        return (MTRangeConfig) mAttrsConfig;
    }

    /**
     * @param config 配置
     */
    @Override
    public void setAttrsConfig(MTBaseRangeConfig config) {
        super.setAttrsConfig(config);
    }

    /****************模型属性 Begin*********************/

    public MTAREffectType getEffectType() {
        return mEffectType;
    }

    /**
     * 设置资源类型
     *
     * @param effectType 资源类型
     */
    public void setEffectType(MTAREffectType effectType) {
        this.mEffectType = effectType;
    }

    public long getFaceID() {
        return mFaceID;
    }

    public void setFaceID(long faceID) {
        this.mFaceID = faceID;
    }

    public float getFilterAlpha() {
        return mFilterAlpha;
    }

    public void setFilterAlpha(float alpha) {
        // Non-finite alpha values are ignored, so the previous alpha is kept.
        if (!FloatUtils.isFinite(alpha)) {
            return;
        }
        this.mFilterAlpha = alpha;
    }

    public String getPublicConfig() {
        return mPublicConfig;
    }

    /**
     * 设置一个公共配置路径;所有属性配置有的它取它。
     */
    public void setPublicConfig(String configPath) {
        this.mPublicConfig = configPath;
    }

    public int getZLevel() {
        // No separate field backs the Z level; it reads and writes the inherited z order.
        return super.getZOrder();
    }

    public void setZLevel(int zLevel) {
        super.setZOrder(zLevel);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean mVisible) {
        this.mVisible = mVisible;
    }

    public void putFloatPrams(int param, float value) {
        // A repeated key overwrites the earlier value.
        if (mFloatPrams == null) {
            mFloatPrams = new HashMap<>();
        }
        mFloatPrams.put(param, value);
    }

    public Map<Integer, Float> getFloatPrams() {
        // Returns the live map, or null if nothing was ever put.
        return mFloatPrams;
    }

    public float getFloatParams(int param) {
        // Returns 0 when the map is null, empty or lacks the key, so a missing parameter reads the
        // same as one stored as 0.
        if (mFloatPrams != null && !mFloatPrams.isEmpty() && mFloatPrams.containsKey(param)) {
            return mFloatPrams.get(param);
        }
        return 0;
    }

    public int getTouchEventLimitMode() {
        return mTouchEventLimitMode;
    }

    public void setTouchEventLimitMode(int touchEventLimitMode) {
        this.mTouchEventLimitMode = touchEventLimitMode;
    }

    public boolean isMultiFaceType() {
        return mIsMultiFaceType;
    }

    public void setIsMultiFaceType(boolean isMultiFaceType) {
        this.mIsMultiFaceType = isMultiFaceType;
    }

    /****************模型属性 End*********************/
}
