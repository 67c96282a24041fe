/*
 * Body-shaping beauty effect on an MTARBeautyTrack. Binding sets beauty type 4 and video-range
 * detection on a valid track, and beauty values are read and written straight on the track with no
 * per-face handling. createModel and createCopy copy the effect's beauty attributes into a body
 * model through extraBeautyAttr2Model.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import app.media.FloatUtils;

import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyBodyModel;
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTARBeautyTrack;
import com.renvozo.mvar.MTARITrack;

import app.media.TrackUtils;
import app.galvolor.BaseEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 形体操作
 */
public final class BeautyBodyEffect extends BeautyEffect<MTARBeautyTrack, MTARBeautyBodyModel> {

    public BeautyBodyEffect(MTARBaseEffectModel model) {
        super(model);
    }

    @Override
    public final MTITrack createTrack(MTARBeautyBodyModel model) {
        return MTARBeautyTrack.create(model.getConfigPath(), model.getStartTime(), model.getDuration());
    }

    @Override
    public final void onSpecialEvent(int event) {
        if (!isValid()) {
            return;
        }
        // Only event code 1023 is handled, and it is forwarded to the context bundle's
        // handleSpecialEvent; every other code does nothing.
        if (event == 1023) {
            if (!isValid()) {
                return;
            }
            if (getContext() != null) {
                getContext().bundle.handleSpecialEvent();
            }
        }
    }


    @Override
    public final float getBeautyValue(int effectType) {
        if (isValid()) {
            return track.getBeautyParmValue(effectType);
        }
        return -Float.MAX_VALUE;
    }

    @Override
    public final void setBeautyDegree(float degree, int effectType) {
        // NaN, infinities and the -Float.MAX_VALUE "no value" result are rejected, so that result
        // is never written back as a degree.
        if (isValid() && FloatUtils.isFinite(degree) && degree != -Float.MAX_VALUE) {
            track.setBeautyParm(effectType, degree);
        }
    }

    @Override
    public final BaseEffect createCopy() {
        if (!isValid()) {
            return null;
        }
        // The copy starts from a fresh body model with this effect's path, start and duration,
        // then receives this effect's beauty attributes before the new effect is built.
        MTARBeautyBodyModel model = (MTARBeautyBodyModel) BaseAREffect.createEffectModel(MTAREffectType.TYPE_BEAUTY_BODY, configPath, getStartTime(), duration);
        model.extraBeautyAttr2Model(this);
        BeautyBodyEffect copyEffect = new BeautyBodyEffect(model);

        List<MTARITrack> allSubTracks = new ArrayList<>();

        return copyEffect;

    }

    /**
     * 创建一个模型
     *
     * @return 模型
     */
    @Override
    public final MTBaseEffectModel createModel() {
        // Beauty attributes go into the model first; createBeautyModel then adds the path, timing,
        // z-level and track id.
        model.extraBeautyAttr2Model(this);
        return (MTARBeautyBodyModel) super.createBeautyModel();
    }

    @Override
    public final void bindTrack(MTBaseEffectModel model, MTITrack track) {
        super.bindTrack(model, track);
        // An invalid track returns here, leaving the range config and beauty type untouched.
        if (!TrackUtils.isTrackValid(track)) {
            return;
        }
        attrsConfig.configBindDetection(true).configActionRange(MTAREffectActionRange.RANGE_VIDEO);
        this.track.setBeautyType(4);
    }

    @Override
    public final void applyTransform() {
        super.applyTransform();
        model.invalidateTrack(this);
    }

}
