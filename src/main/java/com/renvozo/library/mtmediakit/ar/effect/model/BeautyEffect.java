/*
 * Shared behaviour for beauty effects. Parameters are read and written either on the whole track
 * or for one face id, depending on the model's multi-face flag. -Float.MAX_VALUE is returned as
 * "no value" when the effect is invalid, and setters refuse that value. createBeautyModel
 * snapshots the common fields into the model for subclasses' createModel.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import app.media.FloatUtils;

import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyModel;
import com.renvozo.mvar.MTARBeautyTrack;
import com.renvozo.mvar.MTARITrack;

import app.analytics.Logger2;

/**
 * 美工效果
 *
 * @param <T> 轨道
 * @param <M> 数据
 */
public abstract class BeautyEffect<T extends MTARITrack, M extends MTARBeautyModel> extends BaseAREffect<T, M> {

    public BeautyEffect(MTARBaseEffectModel model) {
        super(model);
    }

    /**
     * Stores the track's original start position, not the current one, falling back to -1 when the
     * effect is invalid. It then adds the z-level and track id before extracting the changed data.
     */
    public final MTARBeautyModel createBeautyModel() {
        model.setConfigPath(configPath);
        model.setDuration(duration);
        long originStartPos;
        if (isValid()) {
            originStartPos = track.getOriginStartPos();
        } else {
            Logger2.warning("MTBaseEffect", "cannot getOriStartTime, track is not valid");
            originStartPos = -1L;
        }
        model.setStartTime(originStartPos);
        model.setZLevel(zLevel);
        model.setEffectId(getTrackId());
        return (MTARBeautyModel) extractChangeDataToModel();
    }

    public float getBeautyValue(int effectType) {
        if (isValid()) {
            // In multi-face mode the value belongs to the model's face id; otherwise it comes from
            // the whole track.
            if (isMultiFace()) {
                return track.getFaceIdParmValue(model.getFaceID(), effectType);
            } else {
                return ((MTARBeautyTrack) track).getBeautyParmValue(effectType);
            }
        }
        return -Float.MAX_VALUE;
    }

    public final float getFaceValue(int effectType, long faceId) {
        // Reads any given face id, regardless of the model's multi-face flag.
        if (isValid()) {
            return track.getFaceIdParmValue(faceId, effectType);
        }
        return -Float.MAX_VALUE;
    }


    public final void setBeautyType2(int type) {
        // The model is only updated when the track accepted the type, keeping the two in step.
        if (isValid()) {
            ((MTARBeautyTrack) track).setBeautyType(type);
            model.setBeautyType(type);
        }
    }

    public void setBeautyDegree(float degree, int effectType) {
        Logger2.info("BeautyTag", "setParmDegerre: param：" + effectType + " degree: " + degree);
        // Degrees that are NaN, infinite or equal to -Float.MAX_VALUE are ignored and only logged.
        if (isValid() && FloatUtils.isFinite(degree) && degree != -Float.MAX_VALUE) {
            if (isMultiFace()) {
                track.setFloatParamByFaceId(effectType, degree, model.getFaceID());
            } else {
                ((MTARBeautyTrack) track).setBeautyParm(effectType, degree);
            }
        }
    }

    public final void setFaceDegree(long faceId, int effectType, float degree) {
        if (isValid() && FloatUtils.isFinite(degree) && degree != -Float.MAX_VALUE) {
            track.setFloatParamByFaceId(effectType, degree, faceId);
        }
    }

    @Override
    public void applyTransform() {
        // Runs after the base transform, so the model sees timing, z-order and params already
        // applied to the track.
        super.applyTransform();
        model.invalidateTrack(this);
    }


}
