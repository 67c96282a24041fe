/*
 * Face beauty effect on an MTARBeautyTrack that supports a single-face mode, a multi-face mode and
 * an older multi-face model format. createFaceEffect builds the model and decides the multi-face
 * flags, bindTrack sets beauty type 2 and video-range detection, and single-face degrees are also
 * recorded in the model's degree map. createModel and applyTransform choose the old or current
 * model path from the isOldMultiFaceType flag.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyFaceModel;
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTARBeautyTrack;

import app.media.FloatUtils;
import app.media.TrackUtils;
import app.galvolor.BaseEffect;

import java.util.HashMap;

/**
 * 美工操作
 */
public final class BeautyFaceEffect extends BeautyEffect {

    /**
     * 创建一个新的美工特效
     *
     * @param startPos   开始时间
     * @param duration   特效时间
     * @param configPath path 配置文件
     * @return 特效
     */
    public static BeautyFaceEffect createFaceEffect(final long startPos, final long duration, final String configPath) {
        // The model comes from the shared type-to-model factory with the given path and timing.
        MTARBeautyFaceModel model = (MTARBeautyFaceModel) BaseAREffect.createEffectModel(MTAREffectType.TYPE_BEAUTY_FACE, configPath, startPos, duration);
        // Both multi-face flags are true only when configPath equals the empty string; a null path
        // gives false for both.
        model.setIsMultiFaceType("".equals(configPath));
        model.setIsOldMultiFaceType("".equals(configPath));

        final BeautyFaceEffect effect = new BeautyFaceEffect(model);
        return effect;
    }


    /**
     * 构造函数
     *
     * @param model 模型对象
     */
    public BeautyFaceEffect(MTARBaseEffectModel model) {
        super(model);
    }


    @Override
    public final MTITrack createTrack(MTARBaseEffectModel model) {
        return MTARBeautyTrack.create(model.getConfigPath(), model.getStartTime(), model.getDuration());
    }

    @Override
    public final void setBeautyDegree(float degree, int effectType) {
        // The superclass writes to the track first. The same checks are then repeated so that only
        // accepted degrees are recorded, and only in single-face mode.
        super.setBeautyDegree(degree, effectType);
        if (!isValid() || !FloatUtils.isFinite(degree) || degree == -Float.MAX_VALUE) {
            return;
        }
        if (!isMultiFace()) {
            ((MTARBeautyFaceModel) model).getBeautyDegreeMap().put(effectType, degree);
        }
    }

    /**
     * Writes the gender flag to both the track and the model so they stay in step.
     */
    public final void setGenderApply(final boolean applyGender) {
        ((MTARBeautyTrack) track).setApplyGenderToAR(applyGender);
        ((MTARBeautyFaceModel) model).setApplyGenderAR(applyGender);

    }

    @Override
    public final BaseEffect createCopy() {
        if (!isValid()) {
            return null;
        }
        // The copy carries only path, start and duration. When reached through clone, the beauty
        // state arrives afterwards from copyModel's JSON copy.
        String configPath = this.configPath;
        BeautyFaceEffect copyEffect = createFaceEffect(getStartTime(), duration, configPath);

        return copyEffect;

    }


    @Override
    public final MTITrack createTrack(MTBaseEffectModel model) {
        // Models that are not an MTARBeautyFaceModel cause a ClassCastException here.
        MTARBeautyFaceModel faceModel = (MTARBeautyFaceModel) model;
        return MTARBeautyTrack.create(faceModel.getConfigPath(), faceModel.getStartTime(), faceModel.getDuration());
    }


    /**
     * 创建一个模型
     *
     * @return 模型
     */
    @Override
    public final MTBaseEffectModel createModel() {
        // The old multi-face format uses its own extraction. Either way, createBeautyModel then
        // adds the common fields.
        if (((MTARBeautyFaceModel) model).isOldMultiFaceType()) {
            ((MTARBeautyFaceModel) model).extraModelOld(this);
        } else {
            ((MTARBeautyFaceModel) model).extraModel(this);
        }
        return (MTARBeautyFaceModel) super.createBeautyModel();
    }

    @Override
    public final void bindTrack(MTBaseEffectModel model, MTITrack track) {
        MTARBeautyFaceModel faceModel = (MTARBeautyFaceModel) model;
        MTARBeautyTrack beautyTrack = (MTARBeautyTrack) track;
        super.bindTrack(faceModel, beautyTrack);
        // This runs before the validity check but does nothing itself when the effect is invalid.
        setBeautyType2(2);
        if (!TrackUtils.isTrackValid(beautyTrack)) {
            return;
        }
        attrsConfig.configBindDetection(true).configActionRange(MTAREffectActionRange.RANGE_VIDEO);
        beautyTrack.setBeautyType(2);

        HashMap<Long, HashMap<Integer, Float>> faceBeautyDegreeMap = new HashMap<>();
    }

    @Override
    public final void applyTransform() {
        super.applyTransform();
        // The old multi-face format needs its own invalidation, chosen by the same flag as
        // createModel.
        if (((MTARBeautyFaceModel) model).isOldMultiFaceType()) {//兼容旧多人美颜模式
            ((MTARBeautyFaceModel) model).invalidateTrackOld(this);
        } else {
            ((MTARBeautyFaceModel) model).invalidateTrack(this);
        }

    }
}
