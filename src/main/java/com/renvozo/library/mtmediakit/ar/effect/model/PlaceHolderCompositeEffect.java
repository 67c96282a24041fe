/*
 * Wraps a placeholder composite track as an AR effect that acts on the video range. create and
 * createCopy follow one path: build a TYPE_PLACEHOLDER_COMPOSITE model from a start time and
 * duration, construct the effect, bind the model and its track through bindBase, return null if
 * the track is invalid, and otherwise turn on bind detection with a video action range. The
 * bindTrack override repeats that configuration after a valid rebind. applyCenter turns a
 * fractional center into track units using the size that getAldaTro reports, while the model keeps
 * the fraction.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import android.util.Pair;

import app.media.TrackUtils;
import app.galvolor.BaseEffect;

import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.ar.model.MTPlaceHolderCompositeModel;
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTPlaceHolderCompositeTrack;

import app.analytics.Logger2;

/**
 * 佔位图片合成特效
 */
public final class PlaceHolderCompositeEffect extends BaseAREffect<MTPlaceHolderCompositeTrack, MTPlaceHolderCompositeModel> {

    private static final String TAG = "MTPlaceHolderCompositeEffect";

    public PlaceHolderCompositeEffect(MTARBaseEffectModel src) {
        super(src);
    }

    /**
     * Returns null when the new track fails TrackUtils.isTrackValid, so callers must check the
     * result. bindBase skips the override's own config step, which is done here after the validity
     * check instead.
     */
    public static PlaceHolderCompositeEffect create(long startTime, long duration) {
        final MTPlaceHolderCompositeModel model = (MTPlaceHolderCompositeModel) BaseAREffect.createEffectModel(MTAREffectType.TYPE_PLACEHOLDER_COMPOSITE, "NO_NEED_CONFIG_PATH", startTime, duration);
        final PlaceHolderCompositeEffect effect = new PlaceHolderCompositeEffect(model);
        final MTPlaceHolderCompositeTrack track = effect.track;
        effect.bindBase(model, track);
        if (!TrackUtils.isTrackValid(track)) {
            return null;
        }
        effect.attrsConfig
                .configBindDetection(true)
                .configActionRange(MTAREffectActionRange.RANGE_VIDEO);
        return effect;
    }

    @Override
    public MTITrack createTrack(MTPlaceHolderCompositeModel model) {
        return MTPlaceHolderCompositeTrack.create(model.getStartTime(), model.getDuration());
    }

    @Override
    public BaseEffect createCopy() {
        // The copy is built only from this effect's start time and duration, using a model made by
        // createEffectModel rather than this effect's model. Returns null if this effect or the
        // new track is invalid.
        if (!isValid()) {
            return null;
        }
        final MTPlaceHolderCompositeModel model = (MTPlaceHolderCompositeModel) BaseAREffect.createEffectModel(MTAREffectType.TYPE_PLACEHOLDER_COMPOSITE, "NO_NEED_CONFIG_PATH", getStartTime(), duration);
        final PlaceHolderCompositeEffect effect = new PlaceHolderCompositeEffect(model);
        final MTPlaceHolderCompositeTrack track = effect.track;
        effect.bindBase(model, track);
        if (!TrackUtils.isTrackValid(track)) {
            return null;
        }
        effect.attrsConfig
                .configBindDetection(true)
                .configActionRange(MTAREffectActionRange.RANGE_VIDEO);
        return effect;
    }

    /**
     * fillDataToModel runs first so the returned model carries the effect's current state. The
     * result is this effect's own model instance, not a separate one.
     */
    public MTBaseEffectModel getModel() {
        fillDataToModel(model);
        return model;
    }

    @Override
    public void bindTrack(MTBaseEffectModel model, MTITrack track) {
        super.bindTrack(model, track);
        // Config is applied only when the bound track is valid. For an invalid track the effect
        // keeps whatever attrsConfig the base binding left.
        if (!TrackUtils.isTrackValid(track)) {
            return;
        }
        attrsConfig
                .configBindDetection(true)
                .configActionRange(MTAREffectActionRange.RANGE_VIDEO);
    }

    @Override
    public void applyTransform() {
        super.applyTransform();
        model.invalidateTrackByModel(this);
    }

    /**
     * 设置位置,真实画面的中心点 ；
     */
    @Override
    public void applyCenter(float x, float y) {
        if (!isValid()) {
            return;
        }
        // x and y are fractions of the added location size. With a size of 1080 by 1920 and (0.5,
        // 0.25), the track center becomes (540, 480) and the model stores (0.5, 0.25). The long
        // casts truncate any fractional part.
        Pair<Integer, Integer> size = getAldaTro().getAddedLocationSize(this);
        // A missing size is logged and nothing changes, so the track and the model keep their old
        // center.
        if (size == null) {
            Logger2.error(TAG, "cannot setCenterReal, size is null");
            return;
        }
        long width = size.first;
        long height = size.second;
        Logger2.debug(TAG, "setCenterReal, AddedLocationSize:" + width + ", height:" + height);

        track.setCenter((long) (width * x), (long) (height * y));
        model.setCenter(x, y);
    }

    // Calls the base binding directly, skipping this class's override.
    private void bindBase(MTBaseEffectModel model, MTITrack track) {
        super.bindTrack(model, track);
    }

}
