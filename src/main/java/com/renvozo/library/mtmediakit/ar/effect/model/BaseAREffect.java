/*
 * Base class for AR engine effects. Each effect pairs a track with a model and holds weak
 * references to the editing context, configuration, bundle and editor, and it counts as valid only
 * while the track and all four of those are still reachable. createEffectModel turns an effect
 * type into a fresh model with its path and timing filled in, and subclasses build tracks from
 * such models through createTrack. applyTransform pushes the model's settings onto the track, and
 * changes are reported through notifyChanged, which asks the context's refresher to redraw the
 * editor's effects. clone builds a copy, registers it with the editor, then applies a JSON
 * round-trip copy of this effect's model.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import app.media.FloatUtils;

import com.renvozo.library.mtmediakit.ar.model.MTAIEnhanceModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBackgroundModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBatchColorModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyBodyModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyFaceModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyFluffyHairModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyMakeupModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBgModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBorderModel;
import com.renvozo.library.mtmediakit.ar.model.MTARDenseHairModel;
import com.renvozo.library.mtmediakit.ar.model.MTARFilterModel;
import com.renvozo.library.mtmediakit.ar.model.MTARFluidFilterModel;
import com.renvozo.library.mtmediakit.ar.model.MTARMagicPhotoModel;
import com.renvozo.library.mtmediakit.ar.model.MTARMosaicModel;
import com.renvozo.library.mtmediakit.ar.model.MTARPlaceHolderFilterModel;
import com.renvozo.library.mtmediakit.ar.model.MTARRTTeethRetouchModel;
import com.renvozo.library.mtmediakit.ar.model.MTARStickerModel;
import com.renvozo.library.mtmediakit.ar.model.MTARTextModel;
import com.renvozo.library.mtmediakit.ar.model.MTPlaceHolderCompositeModel;
import com.renvozo.library.mtmediakit.ar.model.MTTrkMagnifierModel;
import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTARConfiguration;
import com.renvozo.mvar.MTARITrack;

import effect.EffectContext;
import bundle.EffectBundle;
import app.analytics.Logger2;
import app.media.ClassTagGson;
import app.media.TrackUtils;
import app.galvolor.BaseEffect;
import ar.AREffectEditor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public abstract class BaseAREffect<T extends MTITrack, M extends MTARBaseEffectModel> extends BaseEffect<T, M> {

    static final String TAG = "MTARBaseEffect";

    /**
     * These are weak references, so the effect does not keep the context, configuration, bundle or
     * editor alive; isValid fails once any of them is unset or cleared.
     */
    public WeakReference<EffectContext> contextRef;
    public WeakReference<MTARConfiguration> configurationRef;
    public WeakReference<EffectBundle> bundleRef;
    public WeakReference<AREffectEditor> managerRef;

    /**
     * Cached timeline duration. It is read from the track at construction and rewritten by
     * applyTransform, and getDuration returns this field without asking the track.
     */
    public long duration;

    public MTAREffectType effectType;

    /**
     * Last z-order passed to setZOrder, which also mirrors it into the model.
     */
    public int zLevel;

    /**
     * The superclass gets a new range config and the effect type's name. duration and effectType
     * are only filled when the resulting track is valid, so an invalid track leaves duration at 0
     * and effectType null.
     */
    public BaseAREffect(MTARBaseEffectModel model) {
        super(model, new MTRangeConfig(), model.getEffectType().name().toString());
        if (TrackUtils.isTrackValid(track)) {
            duration = track.getDuration();
            effectType = model.getEffectType();
            Logger2.info(TAG, "create ar effect," + model.getEffectType());
        } else {
            Logger2.warning(TAG, "create ar effect, fail" + model.getEffectType());
        }
    }

    @SuppressWarnings("unchecked")
    public static MTARBaseEffectModel createEffectModel(MTAREffectType type, final String configPath, final long startPos, final long duration) {
        MTARBaseEffectModel model;
        switch (type) {
            case TYPE_CUSTOM:
                model = new MTARBaseEffectModel();
                break;
            case TYPE_BEAUTY_BODY:
                model = new MTARBeautyBodyModel();
                break;
            case TYPE_BEAUTY_FACE:
                model = new MTARBeautyFaceModel();
                break;
            case TYPE_BEAUTY_FLUFFY_HAIR:
                model = new MTARBeautyFluffyHairModel();
                break;
            case TYPE_BEAUTY_MAKEUP:
                model = new MTARBeautyMakeupModel();
                break;
            case TYPE_STICKER:
                model = new MTARStickerModel();
                break;
            case TYPE_FILTER: {
                model = new MTARFilterModel();
            }
            break;
            case TYPE_BORDER:
                model = new MTARBorderModel();
                break;
            case TYPE_TEXT: {
                model = new MTARTextModel();
            }
            break;
            case TYPE_ANIMATION:
                throw new RuntimeException("TYPE_ANIMATION is not support");
            case TYPE_BACKGROUND:
                model = new MTARBackgroundModel();
                break;
            case TYPE_MAGIC_PHOTO: {
                model = new MTARMagicPhotoModel();
            }
            break;
            case TYPE_FLUID_FILTER: {
                model = new MTARFluidFilterModel();
            }
            break;
            case TYPE_MASAIC:
                model = new MTARMosaicModel();
                break;
            case TYPE_MAGNIFIER:
                model = new MTTrkMagnifierModel();
                break;
            case TYPE_BATCH_COLOR:
                model = new MTARBatchColorModel();
                break;
            case TYPE_AI_ENHANCE:
                model = new MTAIEnhanceModel();
                break;
            case TYPE_AR_TEETH_RETOUCH: {
                model = new MTARRTTeethRetouchModel();
            }
            break;
            case TYPE_DENSE_HAIR: {
                model = new MTARDenseHairModel();
            }
            break;
            case TYPE_PLACEHOLDER_COMPOSITE:
                model = new MTPlaceHolderCompositeModel();
                break;
            case TYPE_PLACEHOLDER_FILTER:
                model = new MTARPlaceHolderFilterModel();
                break;
            case TYPE_AR_BG:
                model = new MTARBgModel();
                break;
            default:
                model = null;
        }
        model.setEffectType(type);
        model.setConfigPath(configPath);
        model.setStartTime(startPos);
        model.setDuration(duration);
        return model;
    }

    @Override
    public final void setVisible(boolean isVisible) {
        super.setVisible(isVisible);

        // The refresh is skipped along with the model update when there is no model.
        if (model != null) {
            model.setVisible(isVisible);
            notifyChanged();
        }
    }

    @Override
    public final void setZOrder(int zLevel) {
        super.setZOrder(zLevel);
        this.zLevel = zLevel;
        if (model != null) {
            model.setZLevel(zLevel);
        }
        notifyChanged();
        Logger2.info(TAG, "zLevel: " + zLevel);
    }

    /**
     * 返回一个新的特效
     *
     * @return 返回deep copy的效果
     */
    @Override
    public final BaseAREffect clone() {
        if (!isValid()) {
            return null;
        }
        // The editor is needed to register the copy, so an effect with no reachable editor cannot
        // be cloned.
        final AREffectEditor manager = getManager();
        if (manager == null) {
            return null;
        }
        // The subclass builds the bare copy, and subclasses may return null, for example when
        // invalid.
        final BaseAREffect newEffect = (BaseAREffect) createCopy();
        if (newEffect == null) {
            return null;
        }
        // The copy joins the editor before its model is applied. The copied model then takes the
        // new effect's specialId, not this one's, so the two effects stay distinct.
        manager.addEffect(newEffect);
        MTARBaseEffectModel newModel = (MTARBaseEffectModel) copyModel();
        newModel.setSpecialId(newEffect.specialId);
        // The copy gets its own clone of the range config instead of sharing this effect's
        // instance.
        MTRangeConfig attrsConfig = (MTRangeConfig) this.attrsConfig.clone();
        newModel.setAttrsConfig(attrsConfig);
        newEffect.applyModel(newModel);
        return newEffect;
    }

    /**
     * Returns null both when no editor reference was set and when it has been collected.
     */
    public final AREffectEditor getManager() {
        if (managerRef != null && managerRef.get() != null) {
            return managerRef.get();
        }
        return null;
    }

    /**
     * Null when no editing context was attached or it has already been collected.
     */
    public final EffectContext getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public final boolean isMultiFace() {
        // Reads the model directly, so the model must be present.
        return model.isMultiFaceType();
    }

    /**
     * 应用属性
     *
     * @param publicConfig 公开的属性对象
     */
    public final void applyPublicConfig(String publicConfig) {
        if (!isValid()) {
            return;
        }
        // Only MTARITrack tracks accept a public config. The model keeps the string so
        // applyTransform can replay it later.
        if (track instanceof MTARITrack) {
            model.setPublicConfig(publicConfig);
            ((MTARITrack) track).loadPublicParamConfiguration(publicConfig);
        }
    }

    /**
     * 特殊事件
     *
     * @param event 特殊事件类型
     */
    public void onSpecialEvent(int event) {
    }


    @Override
    public final <M extends MTBaseEffectModel> M fillDataToModel(final M model) {
        if (super.fillDataToModel(model) == null) {
            return null;
        }
        model.setAttrsConfig(attrsConfig);
        return model;
    }

    /**
     * Same result as clone, typed as BaseEffect.
     */
    public final BaseEffect cloneEffect() {
        return clone();
    }


    @Override
    public final MTBaseEffectModel copyModel() {
        //保存到json, 然后读入到model
        final M baseEffectModel = (M) createModel();
        Class clazz = ((M) model).getClass();
        //为了反序列化成对应的Model,不用MTBaseEffectModel
        String jsonStr = ClassTagGson.gson.toJson(baseEffectModel);
        MTBaseEffectModel copyModel = (MTBaseEffectModel) ClassTagGson.gson.fromJson(jsonStr, clazz);
        return copyModel;
    }


    @Override
    public final long getDuration() {
        return this.duration;
    }

    @Override
    public void applyTransform() {
        // Steps run after the superclass transform and stop early if the effect is invalid. Public
        // config, visibility and z-order each go through their setters, which notify listeners.
        super.applyTransform();
        if (!isValid()) {
            return;
        }
        applyPublicConfig(model.getPublicConfig());
        setVisible(model.isVisible());
        final int zLevel = model.getZLevel();
        setZOrder(zLevel);
        // timeline duration
        final long setDuration = model.getDuration();
        if (isValid()) {
            track.setDuration(setDuration);
        } else {
            Logger2.warning("MTBaseEffect", "cannot setDuration, track is not valid");
        }
        duration = setDuration;
        if (model != null) {
            model.setDuration(setDuration);
        }

        final long startPos = model.getStartTime();
        if (isValid()) {
            track.setStartPos(startPos);
        } else {
            Logger2.warning("MTBaseEffect", "cannot setStartTime, track is not valid");
        }
        if (model != null) {
            model.setStartTime(startPos);
        }

        // Each finite float param is sent to the track and triggers a refresh, while NaN or
        // infinite values are logged and skipped. For example, {3: 0.5f, 7: NaN} applies key 3 and
        // logs key 7.
        if (((M) model).getFloatPrams() != null && !((M) model).getFloatPrams().isEmpty()) {
            for (Map.Entry<Integer, Float> entry : ((Map<Integer, Float>) ((M) model).getFloatPrams()).entrySet()) {
                int key = entry.getKey();
                float value = entry.getValue();
                if (!isValid()) {
                    continue;
                }
                if (FloatUtils.isFinite(value)) {
                    ((MTARITrack) track).setFloatParam(key, value);
                    notifyChanged();
                } else {
                    Logger2.error(TAG, "cannot set float param," + key + "," + value);
                }
            }
        }
        // The touch mode is applied without a further validity check, since the method already
        // returned early for an invalid effect.
        final int touchEventLimitMode = model.getTouchEventLimitMode();
        track.setTouchEventLimitMode(touchEventLimitMode);
        model.setTouchEventLimitMode(touchEventLimitMode);
        setTouchEvent(model.getTouchEventFlag());
        final long trackAdsorbFlags = model.getTrackAdsorbFlags();
        if (isValid()) {
            track.setTrackAdsorbFlags(trackAdsorbFlags);
            model.setTrackAdsorbFlags(trackAdsorbFlags);
        }
        setRotateScaleFlags(model.getRotateAndScaleMark());
    }

    /**
     * 用于校验是否有效,不仅校验本地，也需要顺带校验AR引擎
     *
     * @return true指该对象有效，false, 对象无效
     */
    @Override
    public final boolean isValid() {
        return super.isValid() && getManager() != null && configurationRef != null && configurationRef.get() != null
                && bundleRef != null && bundleRef.get() != null && contextRef != null && contextRef.get() != null;
    }


    /**
     * 绑定Model, 并读取其tag
     *
     * @param model 需要设置的Model.
     * @return 绑定是否有效
     */
    @Override
    public boolean applyModel(MTBaseEffectModel model) {
        super.applyModel(model);
        tag = ((M) model).getTag();
        return true;
    }

    /**
     * Skipped when there is no context or editor, or the editor holds no effects. Otherwise the
     * full effect list is refreshed with this effect passed as the one that changed.
     */
    public final void notifyChanged() {
        if (getContext() != null && getManager() != null) {
            final ArrayList<BaseAREffect> allEffects = getManager().getAllEffects();
            if (!allEffects.isEmpty()) {
                getContext().refresher.refresh(allEffects, this, false, true, null);
            }
        }
    }

    /**
     * 创建对应的轨道
     */
    @Override
    public abstract MTITrack createTrack(M model);
}
