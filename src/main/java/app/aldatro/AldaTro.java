/*
 * Abstract editor state that keeps the effect map, the media clip list, the group list that runs
 * parallel to it, and the timeline, and offers lookups and a teardown over them. The id lookups
 * scan clips, groups or tracks one by one. The effect getters return only entries that report
 * themselves valid. releaseResources first tells player listeners and effect handlers, then
 * releases the effects, then the groups, then the timeline. getAddedLocationSize asks
 * placementResolver where an effect is placed and reads the size from the canvas model, a
 * composite track or a placeholder effect's track.
 */
package app.aldatro;

import media.listeners.MediaPlayerListener;
import app.analytics.Logger2;
import app.media.CopyOnWriteMap;
import app.media.TrackUtils;
import app.solravel.BaseEditor;
import app.solravel.ClipGroupManager;
import app.solravel.ClipRegistry;
import app.solravel.ClipSelectionEditor;
import app.solravel.EditHistory;
import app.solravel.EffectController;
import app.solravel.KeyframeManager;
import app.solravel.ResourceManager;
import app.solravel.SegmentManager;
import app.solravel.TimelineManager;
import app.player.MediaKitPlayer;
import app.galvolor.BaseEffect;
import app.galvolor.EffectInfo;

import android.util.Pair;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTCompositeTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AldaTro extends BaseEditorContext {
    /**
     * Keyed by effect id; the getters read effects.map directly, and releaseResources empties the
     * map.
     */
    public CopyOnWriteMap<Long, EffectInfo> effects;
    /**
     * Expected to hold one entry per group in groups; getGroups throws when the two lengths
     * differ.
     */
    public List<MTMediaClip> clips;
    /**
     * Raw list; each read casts its elements to MTMVGroup.
     */
    public ArrayList groups;
    public MTMVTimeLine timeline;

    public MediaManager editorContext;

    /**
     * Its values are cast to BaseEditor. releaseResources and MediaManager.shutDown both iterate
     * them to pass on lifecycle events.
     */
    public HashMap effectHandlers;
    public Object eventLogger;

    public ResourceManager resourceManager;
    /**
     * Removes effects in removeEffectsBySpecialId and supplies the cached locations, editor and
     * helper used by getAddedLocationSize.
     */
    public EffectController placementResolver;
    public ClipSelectionEditor trackManager;
    public SegmentManager segmentManager;
    public KeyframeManager keyframeManager;
    public TimelineManager timelineManager;
    public ClipRegistry clipRegistry;
    public ClipGroupManager clipGroupManager;
    public EditHistory historyManager;

    public abstract void initialize();

    public final MTMVTimeLine getTimeline() {
        // Null unless editorHelper is set and TrackUtils accepts the timeline; after
        // releaseResources the field itself is null.
        return editorHelper != null && TrackUtils.isTimeLineValid(timeline) ? this.timeline : null;
    }

    public final ArrayList getGroups() {
        // The timeline check runs before the size check. With 3 groups and 2 clips this throws
        // "invalid groups, MTMVGroup.size:3, Clips.size:2".
        MTEditHelper.checkTimeline(this.timeline);
        if (groups.size() != clips.size()) {
            throw new RuntimeException("invalid groups, MTMVGroup.size:" + groups.size() + ", Clips.size:" + clips.size());
        }
        return groups;
    }

    /**
     * Returns the first group whose id matches, or null. Unlike the other lookups it does not
     * check editorHelper or whether groups is null.
     */
    public final MTMVGroup getGroupById(int groupId) {
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            MTMVGroup group = (MTMVGroup) groups.get(i);
            if (group.getGroupID() == groupId) {
                return group;
            }
        }
        return null;
    }

    /**
     * Scans every media clip's single clips for the id and keeps the indices of the hit. Returns
     * null when editorHelper is unset, clips is null or empty, or nothing matches.
     */
    public final MTSingleMediaClip getClipById(long clipId) {
        MTSingleMediaClip clip = null;
        if (editorHelper != null) {
            List<MTMediaClip> mediaClips = this.clips;
            if (mediaClips != null && !mediaClips.isEmpty()) {
                int mediaClipIndex = -1;
                int singleClipIndex = -1;
                for (int i = 0; i < mediaClips.size(); i++) {
                    List<MTSingleMediaClip> singleClips = mediaClips.get(i).getClips();
                    for (int j = 0; j < singleClips.size(); j++) {
                        if (singleClips.get(j).getClipId() == clipId) {
                            clip = singleClips.get(j);
                            mediaClipIndex = i;
                            singleClipIndex = j;
                            break;
                        }
                    }
                }
                // Both indices are set together, so the refresh runs only after a match, using the
                // list positions of that hit.
                if (mediaClipIndex != -1 && singleClipIndex != -1) {
                    MTEditHelper.refreshClip(mediaClipIndex, singleClipIndex, mediaClips, this.groups, this.mediaModel);
                }
            }
        }
        return clip;
    }

    /**
     * The parameter is compared with the track ids of each group's weak tracks, and the first
     * match is returned. It returns null without editorHelper or with no groups.
     */
    public final MTITrack getTrackById(long clipId) {
        if (editorHelper != null) {
            if (groups != null && !groups.isEmpty()) {
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    MTITrack[] weakTracks = ((MTMVGroup) groups.get(i)).getWeakTracks();
                    for (MTITrack track : weakTracks) {
                        if (track.getTrackID() == clipId) {
                            return track;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final EffectInfo getEffect(long fxId) {
        EffectInfo effect = effects.map.get(fxId);
        // A missing id and an entry whose isValid is false both give null.
        if (effect != null && effect.isValid()) {
            return effect;
        }
        return null;
    }

    public final EffectInfo getEffectOfType(long fxId, MTMediaEffectType type) {
        EffectInfo effect = effects.map.get(fxId);
        // The type must also match: a valid effect with the right id but another effectType gives
        // null.
        if (effect != null && effect.isValid() && effect.effectType == type) {
            return effect;
        }
        return null;
    }

    public final boolean isPlayerReady() {
        return player == null || player.isReleased();
    }

    public final void removeEffectsBySpecialId(String specialId) {
        // Each EffectInfo is cast to BaseEffect, so every value in the map must be one.
        for (EffectInfo effectInfo : effects.map.values()) {
            BaseEffect<?, ?> effect = (BaseEffect<?, ?>) effectInfo;
            String[] bindSpecialId = effect.attrsConfig.mBindMultiTargetSpecialIds;
            for (String id : bindSpecialId) {
                // break leaves the id loop after the first hit, so an effect is removed once even
                // when specialId appears in its list more than once.
                if (id.equals(specialId)) {
                    placementResolver.removeEffect(effect, false);
                    break;
                }
            }
        }
    }

    public final void releaseResources() {
        // Returns at once when TrackUtils rejects the timeline, so nothing is notified or
        // released.
        if (!TrackUtils.isTimeLineValid(timeline)) {
            return;
        }
        long start = System.currentTimeMillis();

        MediaKitPlayer mediaPlayer = this.player;
        // All three notification loops run before anything is released, so listeners and handlers
        // run while the effects, groups and timeline still exist.
        for (EditorStateListener listener : (ArrayList<EditorStateListener>) mediaPlayer.mediaContext.listeners) {
            listener.onPlayStop();
        }
        for (MediaPlayerListener listener : mediaPlayer.eventHelper.listeners) {
            listener.onReset();
        }
        for (BaseEditor handler : (Collection<BaseEditor>) effectHandlers.values()) {
            handler.onReleaseTimeline();
        }

        // 先释放 effect
        if (effects != null) {
            for (Map.Entry<Long, EffectInfo> entry : effects.map.entrySet()) {
                final EffectInfo effect = entry.getValue();
                effect.release();
            }
            // Once cleared, getEffect and getEffectOfType return null for every id.
            effects.clear();
            Logger2.d("MTAldaTro", "clear effects");
        }

        // 释放 group
        boolean groupsReleased = false;
        if (groups != null) {
            for (MTMVGroup group : (ArrayList<MTMVGroup>) groups) {
                group.release();
                // Set only inside the loop, so the log line below appears only when at least one
                // group was released.
                groupsReleased = true;
            }
            groups.clear();
        }
        if (groupsReleased) {
            Logger2.d("MTAldaTro", "release Groups");
        }

        if (timeline != null) {
            timeline.release();
            // Nulling the field makes getTimeline return null from now on.
            timeline = null;
            Logger2.d("MTAldaTro", "releaseTimeline");
        }
        Logger2.d("MTAldaTro", "action release Timeline:" + (System.currentTimeMillis() - start));
    }

    @Deprecated
    public final CopyOnWriteArrayList copyEffects() {
        // Copies the current values; later changes to effects do not show in the returned list.
        return new CopyOnWriteArrayList(effects.map.values());
    }

    /**
     * 获取需要添加 effect 轨道的宽高
     *
     * @param effectInfo 需要添加轨道的 effect 信息
     * @return 返回需要添加的轨道宽高 Pair，first：width、second：height
     */
    public final Pair<Integer, Integer> getAddedLocationSize(BaseEffect<?, ?> effectInfo) {
        EffectController resolver = placementResolver;
        AldaTro editor = resolver.editor;
        MTEditHelper helper = resolver.editorHelper;
        // Null when the resolver reports invalid, or when the effect is null or invalid.
        if (resolver.isInvalid() || effectInfo == null || !effectInfo.isValid()) {
            return null;
        }
        String[] bindSpecialIds = effectInfo.attrsConfig.mBindMultiTargetSpecialIds;
        // A location cached in the resolver under the effect's specialId wins. Otherwise the
        // helper computes one from the attrs config and effect type, and null is returned if
        // neither exists.
        MTRangeConfig.InternalAddedLocation location = (MTRangeConfig.InternalAddedLocation) resolver.addedLocations.get(effectInfo.specialId);
        if (location == null) {
            location = helper.findAddedLocation(effectInfo.attrsConfig, effectInfo.effectType);
            if (location == null) {
                Logger2.i("MTAldaTro", "cannot getAddedLocationSizeByEffect, transientLocation cannot be find");
                return null;
            }
        }
        switch (location.addedLocation) {
            case LOCATION_ON_TIMELINE:
                // The pair is built from mediaModel.b as first and mediaModel.c as second.
                return new Pair<>(editor.mediaModel.b, editor.mediaModel.c);
            case LOCATION_ON_COMPOSITE_CLIP: {
                List clipList = editor.clips;
                // Only the first bound special id is used, so for this case and the placeholder
                // case the array must hold at least one element.
                MTITrack track = (MTCompositeTrack) helper.findTrackBySpecialId(bindSpecialIds[0], clipList);
                if (track == null) {
                    Logger2.e("MTAldaTro", "cannot getAddedLocationSizeByEffect, compositeTrack is null");
                    return null;
                }
                return new Pair<>((int) track.getWidth(), (int) track.getHeight());
            }
            case LOCATION_ON_PLACE_HOLDER: {
                // The placeholder is searched for only among AR_EFFECT effects bound to the first
                // special id.
                BaseEffect placeHolderEffect = helper.findEffect(bindSpecialIds[0], MTMediaEffectType.AR_EFFECT);
                if (placeHolderEffect == null) {
                    Logger2.e("MTAldaTro", "cannot getAddedLocationSizeByEffect, placeHolderEffect is null");
                    return null;
                }
                MTITrack track = placeHolderEffect.track;
                return new Pair<>((int) track.getWidth(), (int) track.getHeight());
            }
            default:
                // Any addedLocation other than the three cases above throws.
                throw new RuntimeException("Not supported yet");
        }
    }

}
