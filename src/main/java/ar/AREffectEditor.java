/*
 * Connects AR effects to an engine held through a weak reference. addEffect attaches weak
 * back-references and passes the effect to the engine, setupEffect prepares its track and
 * registers it with the engine's placementResolver, and findEffect and getAllEffects look effects
 * up. removeAllEffects removes the effects one by one. getAllEffects, addEffect and
 * removeAllEffects check isInvalid first. Three pooled inner Runnable classes carry engine events
 * back into the editor, and each returns itself to its pool at the end of run so later events can
 * reuse it.
 */
package ar;

import app.media.CopyOnWriteMap;
import app.media.TrackUtils;
import app.aldatro.AldaTroImpl;
import app.solravel.BaseEditor;
import app.solravel.EffectController;
import app.galvolor.EffectInfo;
import app.player.MediaKitPlayer;

import com.lormeren.video.mediakit.TimelineEventRelay;
import com.renvozo.library.mtmediakit.ar.effect.model.BaseAREffect;
import com.renvozo.library.mtmediakit.ar.effect.model.BeautyBodyEffect;
import com.renvozo.library.mtmediakit.ar.effect.model.MTARBeautyMakeupEffect;
import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.media.mtmvcore.MTIEffectTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.mvar.MTARBorderTrack;
import com.renvozo.mvar.MTARConfiguration;
import com.renvozo.mvar.MTARDetectionParse;
import com.renvozo.mvar.MTARMakeupTrack;
import com.renvozo.mvar.MVARModule;

import app.analytics.Logger2;

import effect.EffectContext;

import androidx.core.util.Pools;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import media.listeners.EmptyMediaListener;
import media.listeners.ProgressListener2;

import bundle.EffectBundle;

public final class AREffectEditor extends EmptyMediaListener {

    public MTMVTimeLine timeline;
    public MediaKitPlayer sessionState;
    public MTARConfiguration configuration;
    public MVARModule module;
    /**
     * Target of PartRunnable's position callbacks; removeAllEffects sets it to null even when
     * nothing was removed, after which PartRunnable returns without dispatching.
     */
    public ProgressListener2 trackController;
    public TimelineEventRelay eventListener;
    public EffectContext timelineEditor;
    public com.google.android.datatransport.runtime.dagger.internal.c_2 helper;
    /**
     * Weak, so the editor doesn't keep the engine alive; once the referent is cleared, isInvalid
     * is true and findEffect returns null.
     */
    public WeakReference<AldaTroImpl> engineRef;
    public MTARDetectionParse detectionParse;
    /**
     * Pools behind PartRunnable, EffectUpdateRunnable and TrackRunnable; acquire on an empty pool
     * gives null, so callers allocate a new instance, and releasing an instance already in the
     * pool throws IllegalStateException.
     */
    public final Pools.SynchronizedPool partTaskPool = ObjectUtils.b();
    public final Pools.SynchronizedPool effectTaskPool = ObjectUtils.b();
    public final Pools.SynchronizedPool trackTaskPool;
    public final AREventListener arEventListener;
    public EffectBundle playbackState;
    public final ArrayList pendingList;

    public AREffectEditor() {
        ObjectUtils.b();
        trackTaskPool = ObjectUtils.b();
        arEventListener = new AREventListener(this);
        playbackState = new EffectBundle();
        pendingList = new ArrayList<>(0);
    }

    @Override
    public final void onStart() {
    }

    /**
     * Requires engineRef to hold a live engine, since the final registration dereferences it
     * without an isInvalid check.
     */
    public final void setupEffect(BaseAREffect effect) {
        // An effect whose track id already resolves is treated as set up, so calling this twice
        // for one effect changes nothing.
        if (findEffect(effect.getTrackId()) != null) {
            return;
        }
        switch (effect.effectType) {
            case TYPE_BORDER:
                // Canvas-range borders bind their effect track dynamically; any other range
                // applies the border to the source instead.
                if (effect.attrsConfig.mActionRange == MTAREffectActionRange.RANGE_CANVAS) {
                    ((MTIEffectTrack) effect.track).bindDynamic();
                    break;
                }
                ((MTARBorderTrack) effect.track).applyBorderOnSource(true);
                break;
            case TYPE_BEAUTY_MAKEUP:
                {
                    MTARBeautyMakeupEffect makeupEffect = (MTARBeautyMakeupEffect) effect;
                    // Only single-face makeup whose file type isn't 1 is split into parts; the
                    // rest keep their parts list as it is.
                    if (makeupEffect.model.getFileType() == 1 || makeupEffect.isMultiFace()) {
                        break;
                    }
                    // Clearing first makes a repeated setup rebuild the list instead of appending
                    // duplicates; each group of the makeup track becomes one part with the model's
                    // face id and the group's id, name and alpha.
                    makeupEffect.parts.clear();
                    for (MTARMakeupTrack.ARMakeupGroupData data : ((MTARMakeupTrack) makeupEffect.track).getARGroupDatas()) {
                        MTARBeautyMakeupEffect.BeautyMakeupPart part = makeupEffect.new BeautyMakeupPart(makeupEffect.model.getFaceID(),
                                data.groupDataId, data.groupName, data.groupAlpha);
                        makeupEffect.parts.add(part);
                    }
                    break;
                }
            default:
                break;
        }
        if (effect.isValid()) {
            effect.track.setLayerVertexMarkRadius(0);
        }
        if (engineRef.get().placementResolver.addEffect(effect)) {
            effect.getTrackId();
        }
    }

    /**
     * Removal goes through the engine's EffectController, looked up by track id in its effect map,
     * and ids with no entry are passed over. Looping over the separate list from getAllEffects
     * keeps removals from disturbing the iteration.
     */
    public final void removeAllEffects() {
        ArrayList effectList = getAllEffects();
        if (!effectList.isEmpty()) {
            Iterator iterator = effectList.iterator();
            while (iterator.hasNext()) {
                long effectId = ((BaseAREffect) iterator.next()).getTrackId();
                // The checks repeat for each effect, so an invalid timeline logs one error per
                // listed effect and removes none.
                if (!TrackUtils.isTimeLineValid(this.timeline)) {
                    Logger2.error("MTAREffectEditor", "remove effect fail, timeline is not valid:");
                    continue;
                }
                if (isInvalid()) {
                    continue;
                }
                BaseEditor editor = this.engineRef.get().placementResolver;
                if (editor.isDestroyed() || effectId < 0L) {
                    continue;
                }
                EffectController controller = ((AldaTroImpl) editor.editor).placementResolver;
                CopyOnWriteMap effectMap = controller.editor.effects;
                EffectInfo effectInfo = (EffectInfo) effectMap.map.get(effectId);
                if (effectInfo != null) {
                    controller.removeEffect(effectInfo, false);
                }
            }
        }
        this.trackController = null;
        Logger2.debug("MTAREffectEditor", "remove all effect");
    }

    /**
     * Yields null when engineRef is unset or cleared, or when the engine holds no BaseAREffect for
     * the id; instanceof is false for null, so a missing entry also gives null.
     */
    public final BaseAREffect<? extends MTITrack, ? extends MTARBaseEffectModel> findEffect(long j) {
        Reference ref = this.engineRef;
        if (ref != null && ref.get() != null && this.engineRef.get().getEffect(j) instanceof BaseAREffect) {
            return (BaseAREffect) this.engineRef.get().getEffect(j);
        }
        return null;
    }

    /**
     * An invalid editor yields an empty list rather than null; otherwise only the BaseAREffect
     * entries of the engine's copied effect list are kept.
     */
    public final ArrayList getAllEffects() {
        if (isInvalid()) {
            return new ArrayList(0);
        }
        CopyOnWriteArrayList copyList = engineRef.get().copyEffects();
        ArrayList effects = new ArrayList();
        Iterator it = copyList.iterator();
        while (it.hasNext()) {
            EffectInfo effectInfo = (EffectInfo) it.next();
            if (effectInfo instanceof BaseAREffect) {
                effects.add((BaseAREffect) effectInfo);
            }
        }
        return effects;
    }

    /**
     * The cast to T is unchecked, so a wrong type fails with ClassCastException where the caller
     * uses the result, not here; an unknown id gives null.
     */
    public final <T extends BaseAREffect> T getEffectAs(long j) {
        EffectInfo obj = this.engineRef.get().getEffect(j);
        if (obj == null) {
            return null;
        }
        return (T) obj;
    }

    public final void addEffect(BaseAREffect<?, ?> effect) {
        // The cast reads EffectInfo's own media-level effectType, a different field from the
        // AR-level type that setupEffect switches on; a non-AR effect throws before anything
        // changes.
        if (((EffectInfo) effect).effectType != MTMediaEffectType.AR_EFFECT) {
            throw new RuntimeException("not support, not ar effect: " + ((EffectInfo) effect).effectType);
        }
        if (isInvalid()) {
            return;
        }
        MediaKitPlayer player = this.sessionState;
        // Weak back-references keep an attached effect from holding the editor, bundle,
        // configuration or context alive; a missing source leaves its reference null.
        effect.managerRef = (player != null && !player.isReleased()) ? new WeakReference<>(this) : null;
        effect.bundleRef = playbackState == null ? null : new WeakReference<>(playbackState);
        effect.configurationRef = configuration == null ? null : new WeakReference<>(configuration);
        effect.contextRef = timelineEditor != null ? new WeakReference<>(timelineEditor) : null;
        this.engineRef.get().attachPlayerView(effect);
    }

    /**
     * 无效返回true
     */
    public final boolean isInvalid() {
        // Each null test comes before the call on that object, so a missing session or engine
        // reports true without throwing.
        return sessionState == null || sessionState.isReleased() || engineRef == null || engineRef.get() == null;
    }

    /**
     * Filled by AREventListener with a track id and event type. Only a valid BeautyBodyEffect on
     * that track receives the event, and a negative id such as -1 skips the lookup.
     */
    public final class TrackRunnable implements Runnable {
        public int eventType;
        public long trackId;

        @Override
        public final void run() {
            if (sessionState.isReleased()) {
                return;
            }
            if (trackId >= 0) {
                BaseAREffect effect = findEffect(trackId);
                if (effect != null && effect.isValid()) {
                    if (effect instanceof BeautyBodyEffect) {
                        effect.onSpecialEvent(eventType);
                    }
                }
            }
            trackTaskPool.release(this);
        }
    }

    /**
     * Resolves its track to a valid effect, treating -1 as no track, and stops early when the
     * session is null, released or disposed.
     */
    public final class EffectUpdateRunnable implements Runnable {
        public long trackId;
        public int type;
        public int actionType;

        @Override
        public final void run() {
            if (sessionState == null || sessionState.isReleased() || sessionState.isDisposed()) {
                return;
            }
            BaseAREffect obj = trackId != -1 ? findEffect(trackId) : null;
            if (obj != null && !obj.isValid()) {
                obj = null;
            }
            if (type == 0 && actionType == 34 && obj != null && obj.effectType != MTAREffectType.TYPE_MAGIC_PHOTO) {
                MTAREffectType fluidType = MTAREffectType.TYPE_FLUID_FILTER;
            }

            effectTaskPool.release(this);
        }
    }

    /**
     * Dispatches only when trackController is set and status is 1. Codes 5, 6 and 7 map to
     * positions 0, 1 and 2, so code 6 calls onPositionChanged(1), and other codes do nothing.
     */
    public final class PartRunnable implements Runnable {
        public int status;
        public int code;

        @Override
        public final void run() {
            if (trackController == null) {
                return;
            }

            if (status != 1) {
                return;
            }
            switch (code) {
                case 5:
                    trackController.onPositionChanged(0);
                    break;
                case 6:
                    trackController.onPositionChanged(1);
                    break;
                case 7:
                    trackController.onPositionChanged(2);
                    break;
                default:
                    break;
            }
            partTaskPool.release(this);
        }
    }
}
