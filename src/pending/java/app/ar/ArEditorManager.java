package app.ar;

import collection.ArrayUtil;

import com.google.android.datatransport.runtime.dagger.internal.c_2;
import com.renvozo.library.mtmediakit.ar.animation.MTARAnimation;
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTCompositeTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.mvar.MTARConfiguration;
import com.renvozo.mvar.MTARDetectionParse;
import com.renvozo.mvar.MVARModule;

import core.MediaEditorContext;
import core.MediaKitHost;
import core.MediaKitModel;
import core.MediaKitPlugin;

import app.aldatro.AldaTro;

import effect.ArEffectEditor;

import scope.DetectionNotifier;

import extension.ArExtensionEditor;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.MediaKitLog;

import placeholder.PlaceholderManager;

import transition.ArTransitionEditor;

import utility.EffectUtilityWrap;

public final class ArEditorManager implements MediaKitPlugin {

    public static int instanceCounter;
    public int managerId;
    public MTARConfiguration arConfiguration;
    public MVARModule arModule;
    public MediaKitHost mediaKitHost;
    public ArEffectEditor effectEditor;
    public ArTransitionEditor transitionEditor;
    public com.renvozo.library.mtmediakit.ar.animation.a_2 animationEditor;
    public ArExtensionEditor extensionEditor;

    @Override
    public final void setAldaTro(AldaTro timeLine) {
        if (transitionEditor != null) {
            effectEditor.editorReference = mediaKitHost.getEditorReference();
            effectEditor.aldaTro = timeLine;
            timeLine.listeners.add(effectEditor);
            transitionEditor.aldaTro = timeLine;
            animationEditor.c = timeLine;
            return;
        }

        throw new RuntimeException("set timeline fail, init arEditor first " + managerId);
    }

    @Override
    public final void removeAllEffects() {
        if (effectEditor != null) effectEditor.removeAllEffects();
    }

    @Override
    public final void setTimeline(MTMVTimeLine timeLine) {
        if (effectEditor != null) {
            effectEditor.timeline = timeLine;
            transitionEditor.timeline = timeLine;
            animationEditor.b = timeLine;
        } else {
            throw new RuntimeException("set timeline fail, init arEditor first " + managerId);
        }
    }

    @Override
    public final void onPrepare() {
        effectEditor.getClass();
    }

    @Override
    public final void onDestroyMediaKit() {
        ArrayList animations;

        if (animationEditor != null) {
            animations = animationEditor.a;
            if (animations != null && !animations.isEmpty()) {
                Iterator iterator = animations.iterator();
                while (iterator.hasNext()) {
                    MTARAnimation animation = (MTARAnimation) iterator.next();
                    Reference editorReference = animationEditor.d;
                    if (animation != null && animation.isValid()) {
                        if (animationEditor.c.isEditorValid()) {
                            if (animation.getAttrsConfig().mActionRange == MTAREffectActionRange.RANGE_PLACE_HOLDER) {
                                PlaceholderManager placeholderManager = ((MediaEditorContext) editorReference.get()).placeholderManager;
                                if (ArrayUtil.isNotEmpty(animation.getAttrsConfig().mBindMultiTargetSpecialIds)) {
                                    String bindPlaceholderSpecialId = animation.getAttrsConfig().mBindMultiTargetSpecialIds[0];
                                    MTRangeConfig.InternalAddedLocation placeHolderAddedLocation = (MTRangeConfig.InternalAddedLocation) placeholderManager.addedLocations.get(bindPlaceholderSpecialId);
                                    if (placeHolderAddedLocation == null) {
                                        MediaKitLog.e("MTARAnimationEditor", "removeAnimation fail, placeHolderAddedLocation not found, ");
                                    } else if (placeHolderAddedLocation.addedLocation
                                            == MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_COMPOSITE_CLIP) {
                                        String addedLocationSpecialId = placeHolderAddedLocation.addedLocationSpecialId;
                                        MTCompositeTrack compositeTrack = (MTCompositeTrack) animationEditor.e.r(addedLocationSpecialId, ((MediaEditorContext) editorReference.get()).tracks);
                                        if (compositeTrack == null) {
                                            MediaKitLog.e("MTARAnimationEditor", "cannot removeAnimation, RANGE_PLACE_HOLDER, LOCATION_ON_COMPOSITE_CLIP");
                                        } else {
                                            compositeTrack.removeTrack(animation.getTrack());
                                            MediaKitLog.info("MTARAnimationEditor", "removeAnimation animation RANGE_PLACE_HOLDER, LOCATION_ON_COMPOSITE_CLIP");
                                            animation.release();
                                            animationEditor.c.refreshTimeline();
                                        }
                                    } else {
                                        throw new RuntimeException("暂不支持");
                                    }
                                } else {
                                    MediaKitLog.e("MTARAnimationEditor", "removeAnimation fail, bind target not found, " + (animation.getAttrsConfig().mBindMultiTargetSpecialIds == null ? 0 : animation.getAttrsConfig().mBindMultiTargetSpecialIds.length));
                                }
                            } else {
                                animationEditor.b.removeMixTrack(animation.getTrack());
                                animation.release();
                                animationEditor.c.refreshTimeline();
                            }
                        }
                    } else {
                        MediaKitLog.e("MTARAnimationEditor", "removeAnimation fail");
                    }
                    iterator.remove();
                }
            }
        }

        if (transitionEditor != null && !transitionEditor.isReleased() && transitionEditor.aldaTro.isEditorValid()) {
            if (!transitionEditor.isReleased()) {
                transitionEditor.timeline.clearTransition();
                MediaKitModel model = transitionEditor.aldaTro.getModel();
                List<MTMediaClip> clips = model.mediaClips;
                for (int index = 0; index < clips.size(); index++) {
                    MTSingleMediaClip defClip = clips.get(index).getDefClip();
                    if (defClip.getType() == MTMediaClipType.TYPE_SNAPSHOT) {
                        model.snapshotManager.removeSnapshot(defClip.getClipId());
                    }
                }
                MediaKitLog.d("MTARTransitionEditor", "removeAllTransition");
            }
            if (!transitionEditor.isReleased()) {
                transitionEditor.timeline.invalidTransition();
                transitionEditor.aldaTro.refreshTimeline();
            }
        }

        if (effectEditor != null) {
            ArrayList utilityWraps = effectEditor.utilityWraps;
            effectEditor.removeAllEffects();
            effectEditor.activeEffect = null;
            MTARDetectionParse detectionParse = effectEditor.detectionParse;
            if (detectionParse != null) {
                detectionParse.release();
                effectEditor.detectionParse = null;
            }
            if (utilityWraps != null && !utilityWraps.isEmpty()) {
                for (EffectUtilityWrap wrap : (ArrayList<EffectUtilityWrap>) utilityWraps) {
                    wrap.getClass();
                    MediaKitLog.d("MTEffectUtilityWrap", "onRelease");
                }
                utilityWraps.clear();
            }
            c_2 arConfig = effectEditor.arConfig;
            if (arConfig != null) {
                arConfig.a = null;
                MediaKitLog.info("MTARConfig", "clear");
                effectEditor.arConfig = null;
                effectEditor.configuration = null;
                MediaKitLog.info("MTAREffectEditor", "ARConfig clear");
            }
            effectEditor.detectionHelper.getClass();
            MediaKitLog.d("MTAREffectEditor", "onDestroyMediakit");
            effectEditor.getClass();
        }

        arConfiguration = null;
        MediaKitLog.d("MTARManager", "onDestroyMediaKit " + managerId);
    }

    @Override
    public final void notifyTrackRange(MTITrack mixTrack, int startTime, int endTime, int effectId) {
        if (effectEditor != null) {
            ArEffectEditor.TrackRangeEvent trackEvent = (ArEffectEditor.TrackRangeEvent) effectEditor.trackEventPool.acquire();
            if (trackEvent == null) {
                trackEvent = effectEditor.new TrackRangeEvent();
            }
            trackEvent.trackId = mixTrack != null ? mixTrack.getTrackID() : -1L;
            trackEvent.startTime = startTime;
            trackEvent.endTime = endTime;
            DetectionNotifier.post(trackEvent);
            ArEffectEditor.TimeRangeEvent rangeEvent = (ArEffectEditor.TimeRangeEvent) effectEditor.rangeEventPool.acquire();
            if (rangeEvent == null) {
                rangeEvent = effectEditor.new TimeRangeEvent();
            }
            rangeEvent.startTime = startTime;
            rangeEvent.endTime = endTime;
            DetectionNotifier.post(rangeEvent);
        } else {
            throw new RuntimeException("set timeline fail, init arEditor first " + managerId);
        }
    }

    @Override
    public final void onShutDown() {
        this.mediaKitHost = null;
        this.arConfiguration = null;

        if (this.arModule != null) {
            this.arModule.dispose();
            this.arModule = null;
        }

        if (this.effectEditor != null) {
            MediaKitLog.d("MTAREffectEditor", "onShutDown");
            this.effectEditor = null;
        }

        this.transitionEditor = null;
        this.animationEditor = null;
        this.extensionEditor = null;
        MediaKitLog.d("MTARManager", "onShutDown " + this.managerId);
    }
}
