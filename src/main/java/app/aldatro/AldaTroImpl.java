/*
 * Pushes a list of media clip models into a native timeline and player, then keeps the timeline's
 * tracks in step with those models. setMediaClips runs on the main thread. It extracts clip info,
 * shares the same list with every editor in effectHandlers, works out an even output size from the
 * first clip and the output limits unless one is already set, and builds one group per media clip
 * with one track per single clip. It then writes the native track and group IDs back into the
 * models, installs the timeline, notifies listeners and calls applyClipChanges. applyClipChanges
 * looks each clip up again by ID and copies every visual, audio, deformation and keyframe property
 * onto its track. The other methods resize tracks to the canvas, attach or remove effects, and
 * remove clips while the player is locked.
 */
package app.aldatro;

import app.player.MediaKitPlayer;

import app.media.ColorUtils2;
import app.media.FloatUtils;
import app.media.TrackUtils;

import app.solravel.BaseEditor;
import app.solravel.ClipGroupManager;
import app.solravel.ClipRegistry;
import app.solravel.ClipSelectionEditor;
import app.solravel.EditHistory;
import app.solravel.EffectController;

import app.galvolor.BaseEffect;
import app.galvolor.EffectInfo;

import app.analytics.Logger2;

import output.BitmapSizeCache;

import media.listeners.MediaPlayerListener;

import android.app.Application;
import android.os.Looper;
import android.renderscript.Matrix4f;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.library.mtmediakit.constants.MTMediaClipBackgroundType;
import com.renvozo.library.mtmediakit.constants.MTMediaClipFlipType;
import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.MTRatioSize;
import com.renvozo.library.mtmediakit.model.MusicValue;
import com.renvozo.library.mtmediakit.model.ScaleWrap;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSnapshotClip;
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip;
import com.renvozo.media.mtmvcore.MTIMediaTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.media.mtmvcore.MTMVTrack;
import com.renvozo.media.mtmvcore.MTSnapshotTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Timeline and player wiring. The fields used here (timeline, clips, groups, mediaModel, player,
 * application and the editor objects such as trackManager, resourceManager, keyframeManager,
 * clipGroupManager, placementResolver, clipRegistry and historyManager) are not declared in this
 * class, so they come from AldaTro. Every editor call below first checks isDestroyed and silently
 * does nothing when that is true.
 */
public final class AldaTroImpl extends AldaTro {
    /**
     * Checks the current timeline, then invalidates its layout and its transitions, in that order.
     * Callers run this after a structural change, such as removeMediaClip removing a clip, so the
     * native side recomputes from the edited groups.
     */
    @Override
    public final void initialize() {
        MTEditHelper.checkTimeline(this.timeline);
        this.timeline.invalidate();
        this.timeline.invalidTransition();
    }

    /**
     * Installs an already built timeline on the underlying player and prepares it, but only while
     * isPlayerReady() is false; otherwise the call has no effect. The elapsed milliseconds from
     * start to prepare are logged at debug level.
     */
    public final void applyTimeLine(MTMVTimeLine timeLine) {
        if (!isPlayerReady()) {
            long startTime = System.currentTimeMillis();
            // The timeline must be set on the raw player before listeners are told and before
            // prepare runs, because prepare works on whatever timeline the player holds.
            this.player.getPlayer().setTimeLine(timeLine);
            // Each listener on the player's event helper receives onLoop once, in registration
            // order, before save mode is turned off.
            Iterator it = this.player.eventHelper.listeners.iterator();
            while (it.hasNext()) {
                ((MediaPlayerListener) it.next()).onLoop();
            }
            // Save mode is switched off before prepare, so preparation runs with that mode
            // disabled.
            this.player.setSaveMode2(false);
            MediaKitPlayer mediaKitPlayer = this.player;
            this.mediaModel.getClass();
            mediaKitPlayer.prepare();
            Logger2.debug("MTAldaTro", "setupDataToPlayer, cost time:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Forwards the effect straight to placementResolver.addEffect; nothing else is set up here,
     * and attachPlayerView is the call that gives the effect its editor and player references.
     */
    public final void setPlayerListener(BaseEffect baseEffect) {
        this.placementResolver.addEffect(baseEffect);
    }

    /**
     * Copies the state held in every clip model onto its native track, one property group at a
     * time. Each step finds the clip again by ID through findClipWrapById, checks the indices with
     * checkGroupTrack, and logs and skips on failure, so one bad clip never stops the others.
     * Tracks got through retainTrack are released at the end of each step. Tracks read from
     * getWeakTracks are used directly and are not released. setMediaClips calls this once the new
     * groups are in place.
     */
    public final void applyClipChanges() {
        // The loop is bounded by groups.size() but reads clips by the same index, so clips must
        // hold at least as many entries as groups, with entry i matching group i.
        for (int i = 0; i < this.groups.size(); i++) {
            MTMediaClip clip = (MTMediaClip) this.clips.get(i);
            this.editorHelper.getClass();
            List<MTSingleMediaClip> list = clip.getClips();
            // Every single clip inside the media clip is handled on its own, so a media clip with
            // three single clips runs all the steps below three times.
            for (int i2 = 0; i2 < list.size(); i2++) {
                MTSingleMediaClip single = list.get(i2);
                long clipId = single.getClipId();
                MTEditHelper mTEditHelper = this.editorHelper;
                List<MTMediaClip> list2 = this.clips;
                mTEditHelper.getClass();
                // The wrap carries both indices for the ID: the media clip index selects the
                // group, and the single clip index selects the track inside it. A null wrap skips
                // every step for this single clip, including the listener notification at the end.
                MTClipWrap searchSingleClip = MTEditHelper.findClipWrapById(clipId, list2);
                if (searchSingleClip != null) {
                    MTSingleMediaClip clip2 = searchSingleClip.getMediaClip().getClip(searchSingleClip.getSingleClipIndex());
                    // Snapshot binding runs only for a snapshot clip whose media clip is in single
                    // clip mode. It ties this clip's snapshot track to the track of the clip named
                    // by its target special ID.
                    if (searchSingleClip.getMediaClip().isSingleClipMode() && clip2.getType() == MTMediaClipType.TYPE_SNAPSHOT) {
                        BaseEditor baseEditor = this.trackManager;
                        MTEditHelper mTEditHelper2 = baseEditor.editorHelper;
                        if (!baseEditor.isDestroyed()) {
                            List<MTMediaClip> list3 = baseEditor.clipList;
                            mTEditHelper2.getClass();
                            MTClipWrap findClipWrapById = MTEditHelper.findClipWrapById(clipId, list3);
                            if (findClipWrapById != null) {
                                int mediaClipIndex = findClipWrapById.getMediaClipIndex();
                                if (!baseEditor.isDestroyed()) {
                                    // The snapshot is always read from single clip index 0 of its
                                    // media clip, so only slot 0 is validated here.
                                    if (!MTEditHelper.checkGroupTrack(baseEditor.clipList, baseEditor.groupList, mediaClipIndex, 0)) {
                                        Logger2.error("MTAldaTro", "cannot bindSnapshotClip, data is not valid");
                                    } else {
                                        MTSnapshotClip mTSnapshotClip = (MTSnapshotClip) MTEditHelper.getSingleClip(baseEditor.clipList.get(mediaClipIndex), 0);
                                        if (mTSnapshotClip == null) {
                                            Logger2.error("MTAldaTro", "cannot bindSnapshotClip, clip is null");
                                        } else {
                                            String targetClipSpecialId = mTSnapshotClip.getTargetClipSpecialId();
                                            // A missing target special ID throws instead of
                                            // logging, unlike the other failures in this method,
                                            // which abort the call for every remaining clip.
                                            if (!TrackUtils.isNonEmpty(targetClipSpecialId)) {
                                                throw new RuntimeException("cannot bindSnapshotClip, target clip is null");
                                            }
                                            // The group's first weak track is cast to
                                            // MTSnapshotTrack, so a snapshot group must hold a
                                            // snapshot track in slot 0, or a ClassCastException
                                            // follows.
                                            MTSnapshotTrack mTSnapshotTrack = (MTSnapshotTrack) baseEditor.groupList.get(mediaClipIndex).getWeakTracks()[0];
                                            List<MTMediaClip> list4 = baseEditor.clipList;
                                            MTClipWrap targetClipWrap = MTEditHelper.findClipWrapBySpecialId(targetClipSpecialId, list4);
                                            if (targetClipWrap == null) {
                                                Logger2.error("MTAldaTro", "cannot bindSnapshotClip, specialId is not found");
                                            } else {
                                                int targetIndex = targetClipWrap.getMediaClipIndex();
                                                // The target is found by special ID, not by clip ID,
                                                // and its group must also pass validation at track 0
                                                // before the bind.
                                                if (!MTEditHelper.checkGroupTrack(baseEditor.clipList, baseEditor.groupList, targetIndex, 0)) {
                                                    Logger2.error("MTAldaTro", "cannot bindSnapshotClip, targetGroupIndex is not valid");
                                                } else {
                                                    // Binds to the target group's first track using the
                                                    // clip's snapshot mode, then applies the clip's
                                                    // sync-params flag and turns on avoid-warp. The log
                                                    // records the snapshot and target group indices.
                                                    mTSnapshotTrack.snapshot(baseEditor.groupList.get(targetIndex).getWeakTracks()[0], mTSnapshotClip.getSnapshotMode());
                                                    mTSnapshotTrack.syncParams(mTSnapshotClip.enableSyncPrams());
                                                    mTSnapshotTrack.setAvoidWarpIfNecessary(true);
                                                    Logger2.info("MTAldaTro", "bindSnapshotClip, " + mediaClipIndex + "," + targetIndex);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Background step. The model's background type selects which setBackgroundType
                    // overload runs on the retained track, and the type's integer code is always
                    // passed first.
                    BaseEditor baseEditor2 = this.trackManager;
                    baseEditor2.getClass();
                    long clipId2 = clip2.getClipId();
                    MTEditHelper mTEditHelper3 = baseEditor2.editorHelper;
                    if (!baseEditor2.isDestroyed()) {
                        List<MTMediaClip> list5 = baseEditor2.clipList;
                        mTEditHelper3.getClass();
                        MTClipWrap findClipWrapById2 = MTEditHelper.findClipWrapById(clipId2, list5);
                        if (findClipWrapById2 != null) {
                            int mediaClipIndex2 = findClipWrapById2.getMediaClipIndex();
                            int singleClipIndex = findClipWrapById2.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor2.clipList, baseEditor2.groupList, mediaClipIndex2, singleClipIndex)) {
                                Logger2.error("MTAldaTro", "cannot changeBackgroundAtIndex, data is not valid");
                            } else {
                                MTSingleMediaClip singleClipAt = MTEditHelper.getSingleClipAt(baseEditor2.clipList, mediaClipIndex2, singleClipIndex);
                                singleClipAt.getBackgroundType();
                                MTMediaClipBackgroundType backgroundType = MTMediaClipBackgroundType.NONE;
                                // retainTrack hands back a reference that must be released. The
                                // release after the switch covers every branch, including a type
                                // the switch does not handle.
                                MTITrack retainTrack = MTEditHelper.retainTrack(baseEditor2.groupList.get(mediaClipIndex2), singleClipIndex);
                                int type = singleClipAt.getBackgroundType().getType();
                                switch (singleClipAt.getBackgroundType()) {
                                    case NONE: {
                                        // NONE still sends a colour, parsed from a fixed constant
                                        // into four components, so the track's background is
                                        // overwritten rather than left as it was.
                                        int[] parseColor = ColorUtils2.parseColor("#00000000");
                                        retainTrack.setBackgroundType(type, parseColor[0], parseColor[1], parseColor[2], parseColor[3]);
                                        break;
                                    }
                                    case COLOR: {
                                        // COLOR parses the clip's own colour string into four
                                        // components, passed in the order parseColor returns them.
                                        int[] parseColor = ColorUtils2.parseColor(singleClipAt.getBackgroundColor());
                                        retainTrack.setBackgroundType(type, parseColor[0], parseColor[1], parseColor[2], parseColor[3]);
                                        break;
                                    }
                                    case BLUR:
                                        // BLUR and TEXTURE pass a single value (blur amount or
                                        // texture) instead of colour components.
                                        retainTrack.setBackgroundType(type, singleClipAt.getBackgroundBlurValue());
                                        break;
                                    case TEXTURE:
                                        retainTrack.setBackgroundType(type, singleClipAt.getBackgroundTexture());
                                        break;
                                    default:
                                        break;
                                }
                                if (retainTrack != null) {
                                    retainTrack.release();
                                }
                            }
                            Logger2.info("MTAldaTro", "changeBackground, index:" + findClipWrapById2);
                        }
                    }
                    // Speed step, done through clipGroupManager, which keeps its own clip list and
                    // destroyed state. It looks the clip up with the outer clipId rather than
                    // clip2's ID and hands both indices to changeSpeed.
                    ClipGroupManager clipGroupManager = this.clipGroupManager;
                    if (clipGroupManager.isDestroyed()) {
                        Logger2.error("MTAldaTro", "cannot changeMediaClipSpeedByClipId, is destroy");
                    } else {
                        MTEditHelper mTEditHelper4 = clipGroupManager.editorHelper;
                        List<MTMediaClip> list6 = clipGroupManager.clipList;
                        mTEditHelper4.getClass();
                        MTClipWrap findClipWrapById3 = MTEditHelper.findClipWrapById(clipId, list6);
                        if (findClipWrapById3 != null) {
                            clipGroupManager.changeSpeed(findClipWrapById3.getMediaClipIndex(), findClipWrapById3.getSingleClipIndex());
                        }
                    }
                    // Flip step. The model's two flags map onto one flip type for the track.
                    BaseEditor baseEditor3 = this.trackManager;
                    baseEditor3.getClass();
                    long clipId3 = clip2.getClipId();
                    MTEditHelper mTEditHelper5 = baseEditor3.editorHelper;
                    if (!baseEditor3.isDestroyed()) {
                        List<MTMediaClip> list7 = baseEditor3.clipList;
                        mTEditHelper5.getClass();
                        MTClipWrap findClipWrapById4 = MTEditHelper.findClipWrapById(clipId3, list7);
                        if (findClipWrapById4 != null) {
                            int mediaClipIndex3 = findClipWrapById4.getMediaClipIndex();
                            int singleClipIndex2 = findClipWrapById4.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor3.clipList, baseEditor3.groupList, mediaClipIndex3, singleClipIndex2)) {
                                Logger2.error("MTAldaTro", "cannot flipMediaClipAtIndex, data is not valid");
                            } else {
                                MTSingleMediaClip singleClipAt2 = MTEditHelper.getSingleClipAt(baseEditor3.clipList, mediaClipIndex3, singleClipIndex2);
                                MTITrack retainTrack2 = MTEditHelper.retainTrack(baseEditor3.groupList.get(mediaClipIndex3), singleClipIndex2);
                                MTMediaClipFlipType mTMediaClipFlipType = MTMediaClipFlipType.FLIP_NONE;
                                // The mapping is horizontal only to FLIP_HORIZONTAL (the else
                                // branch), vertical only to FLIP_VERTICAL, both to
                                // FLIP_VERTICAL_HORIZONTAL, and neither to FLIP_NONE. FLIP_NONE is
                                // also sent, so clearing both flags in the model clears the
                                // track's flip.
                                if (!singleClipAt2.isHorizontalFlipped() || singleClipAt2.isVerticalFlipped()) {
                                    if (!singleClipAt2.isHorizontalFlipped() && singleClipAt2.isVerticalFlipped()) {
                                        mTMediaClipFlipType = MTMediaClipFlipType.FLIP_VERTICAL;
                                    } else if (singleClipAt2.isHorizontalFlipped() && singleClipAt2.isVerticalFlipped()) {
                                        mTMediaClipFlipType = MTMediaClipFlipType.FLIP_VERTICAL_HORIZONTAL;
                                    }
                                } else {
                                    mTMediaClipFlipType = MTMediaClipFlipType.FLIP_HORIZONTAL;
                                }
                                retainTrack2.setFlip(mTMediaClipFlipType.getType());
                                retainTrack2.release();
                            }
                        }
                    }
                    // Rotation and scale step. The rotation angle comes from getMVRotation, and
                    // both scale axes pass through ScaleWrap before reaching the track.
                    BaseEditor baseEditor4 = this.trackManager;
                    baseEditor4.getClass();
                    long clipId4 = clip2.getClipId();
                    MTEditHelper mTEditHelper6 = baseEditor4.editorHelper;
                    if (!baseEditor4.isDestroyed()) {
                        List<MTMediaClip> list8 = baseEditor4.clipList;
                        mTEditHelper6.getClass();
                        MTClipWrap findClipWrapById5 = MTEditHelper.findClipWrapById(clipId4, list8);
                        if (findClipWrapById5 != null) {
                            int mediaClipIndex4 = findClipWrapById5.getMediaClipIndex();
                            int singleClipIndex3 = findClipWrapById5.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor4.clipList, baseEditor4.groupList, mediaClipIndex4, singleClipIndex3)) {
                                Logger2.error("MTAldaTro", "cannot rotateMediaClipAtIndex, data is not valid, groupIndex:" + mediaClipIndex4 + ", trackIndex:" + singleClipIndex3);
                            } else {
                                MTSingleMediaClip singleClipAt3 = MTEditHelper.getSingleClipAt(baseEditor4.clipList, mediaClipIndex4, singleClipIndex3);
                                float mVRotation = singleClipAt3.getMVRotation();
                                MTITrack retainTrack3 = MTEditHelper.retainTrack(baseEditor4.groupList.get(mediaClipIndex4), singleClipIndex3);
                                retainTrack3.setRotateAngle(mVRotation);
                                ScaleWrap scaleWrap = new ScaleWrap(singleClipAt3.getScaleX(), singleClipAt3.getScaleY());
                                retainTrack3.setScale(scaleWrap.xScale, scaleWrap.yScale);
                                retainTrack3.release();
                            }
                        }
                    }
                    // Center step. The model stores the center as a fraction of the canvas, and
                    // the track takes an absolute position.
                    BaseEditor baseEditor5 = this.trackManager;
                    baseEditor5.getClass();
                    long clipId5 = clip2.getClipId();
                    MTEditHelper mTEditHelper7 = baseEditor5.editorHelper;
                    if (!baseEditor5.isDestroyed()) {
                        List<MTMediaClip> list9 = baseEditor5.clipList;
                        mTEditHelper7.getClass();
                        MTClipWrap findClipWrapById6 = MTEditHelper.findClipWrapById(clipId5, list9);
                        if (findClipWrapById6 != null) {
                            int mediaClipIndex5 = findClipWrapById6.getMediaClipIndex();
                            int singleClipIndex4 = findClipWrapById6.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor5.clipList, baseEditor5.groupList, mediaClipIndex5, singleClipIndex4)) {
                                Logger2.error("MTAldaTro", "cannot changeClipCenterAtIndex, data is not valid");
                            } else {
                                MTSingleMediaClip singleClipAt4 = MTEditHelper.getSingleClipAt(baseEditor5.clipList, mediaClipIndex5, singleClipIndex4);
                                MTITrack retainTrack4 = MTEditHelper.retainTrack(baseEditor5.groupList.get(mediaClipIndex5), singleClipIndex4);
                                // The canvas is read from the player's editor mediaModel at call
                                // time, so a size change made before this call is picked up.
                                com.renvozo.library.mtmediakit.model.CanvasSize canvasSize = baseEditor5.player.getEditor().mediaModel;
                                long width = canvasSize.b;
                                long height = canvasSize.c;
                                // Each fraction is multiplied by the canvas model's b and c values
                                // and truncated to long. A centerX of 0.5 with b at 1080 gives
                                // 540, and 0.333 with 1080 gives 359.
                                retainTrack4.setCenter((long) (singleClipAt4.getCenterX() * width), (long) (singleClipAt4.getCenterY() * height));
                                retainTrack4.release();
                            }
                        }
                    }
                    // trackManager is also a ClipSelectionEditor. The clip is selected by the ID
                    // resolved through the wrap, between the geometry steps and the flag steps.
                    ClipSelectionEditor clipSelectionEditor = this.trackManager;
                    clipSelectionEditor.getClass();
                    clipSelectionEditor.selectClip(clip2.getClipId());
                    // Touch step. The flags are written straight onto the weak track, with no
                    // retain or release, and only when the model's touch event flag is non-null.
                    // The adsorb flags are written only in that case as well.
                    BaseEditor baseEditor6 = this.trackManager;
                    MTEditHelper mTEditHelper8 = baseEditor6.editorHelper;
                    if (!baseEditor6.isDestroyed()) {
                        List<MTMediaClip> list10 = baseEditor6.clipList;
                        mTEditHelper8.getClass();
                        MTClipWrap findClipWrapById7 = MTEditHelper.findClipWrapById(clipId, list10);
                        if (findClipWrapById7 != null) {
                            int mediaClipIndex6 = findClipWrapById7.getMediaClipIndex();
                            int singleClipIndex5 = findClipWrapById7.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor6.clipList, baseEditor6.groupList, mediaClipIndex6, singleClipIndex5)) {
                                Logger2.error("MTAldaTro", "cannot changeClipTouchEventFlagByClipId, data is not valid");
                            } else {
                                MTSingleMediaClip singleClipAt5 = MTEditHelper.getSingleClipAt(baseEditor6.clipList, mediaClipIndex6, singleClipIndex5);
                                MTITrack mTITrack = baseEditor6.groupList.get(mediaClipIndex6).getWeakTracks()[singleClipIndex5];
                                if (singleClipAt5.getTouchEventFlag() != null) {
                                    mTITrack.setTouchEventFlag(singleClipAt5.getTouchEventFlag());
                                    mTITrack.setTrackAdsorbFlags(singleClipAt5.getTrackAdsorbFlags());
                                }
                            }
                        }
                    }
                    // Audio settings for video clips are applied through changeClipOriMusic, which
                    // does its own lookup and validation.
                    changeClipOriMusic(clipId);
                    // Texture step, only for video or photo clips. The coordinate point supplies
                    // the rectangle's first two arguments and the texture size the last two.
                    BaseEditor baseEditor7 = this.trackManager;
                    MTEditHelper mTEditHelper9 = baseEditor7.editorHelper;
                    if (!baseEditor7.isDestroyed()) {
                        List<MTMediaClip> list11 = baseEditor7.clipList;
                        mTEditHelper9.getClass();
                        MTClipWrap findClipWrapById8 = MTEditHelper.findClipWrapById(clipId, list11);
                        if (findClipWrapById8 != null) {
                            int mediaClipIndex7 = findClipWrapById8.getMediaClipIndex();
                            int singleClipIndex6 = findClipWrapById8.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor7.clipList, baseEditor7.groupList, mediaClipIndex7, singleClipIndex6)) {
                                Logger2.error("MTAldaTro", "cannot changeClipTextureAtIndex, data is not valid, groupIndex:" + mediaClipIndex7 + ", trackIndex:" + singleClipIndex6);
                            } else {
                                MTSingleMediaClip singleClipAt6 = MTEditHelper.getSingleClipAt(baseEditor7.clipList, mediaClipIndex7, singleClipIndex6);
                                if (singleClipAt6.getType() == MTMediaClipType.TYPE_VIDEO || singleClipAt6.getType() == MTMediaClipType.TYPE_PHOTO) {
                                    MTMVGroup mTMVGroup = baseEditor7.groupList.get(mediaClipIndex7);
                                    float[] textureSize = singleClipAt6.getTextureSize();
                                    float[] textureCorrdinatePoint = singleClipAt6.getTextureCorrdinatePoint();
                                    MTITrack retainTrack5 = MTEditHelper.retainTrack(mTMVGroup, singleClipIndex6);
                                    retainTrack5.setTextureRect(textureCorrdinatePoint[0], textureCorrdinatePoint[1], textureSize[0], textureSize[1]);
                                    retainTrack5.release();
                                }
                            }
                        }
                    }
                    // Deformation step. When checkDeformationMatrixChange is false, the model is
                    // reset with initDeformation, and the track has deformation turned off and is
                    // sized to the model's show size. Otherwise the full scissor sequence runs on
                    // resourceManager: start scissor, clear colour, size, viewport, scissor
                    // rectangle, matrix, shape, z order, show size and end scissor.
                    if (!clip2.checkDeformationMatrixChange()) {
                        clip2.initDeformation();
                        BaseEditor baseEditor8 = this.resourceManager;
                        MTEditHelper mTEditHelper10 = baseEditor8.editorHelper;
                        if (!baseEditor8.isDestroyed()) {
                            List<MTMediaClip> list12 = baseEditor8.clipList;
                            mTEditHelper10.getClass();
                            MTClipWrap findClipWrapById9 = MTEditHelper.findClipWrapById(clipId, list12);
                            if (findClipWrapById9 != null) {
                                int mediaClipIndex8 = findClipWrapById9.getMediaClipIndex();
                                int singleClipIndex7 = findClipWrapById9.getSingleClipIndex();
                                if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex8, singleClipIndex7)) {
                                    Logger2.error("MTAldaTro", "cannot startScissorAtIndex, data is not valid");
                                } else {
                                    MTIMediaTrack mTIMediaTrack = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex8), singleClipIndex7);
                                    MTSingleMediaClip singleClipAt7 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex8, singleClipIndex7);
                                    // With deformation off, the track's size is taken from the
                                    // show width and height that the scissor branch last stored in
                                    // the model.
                                    mTIMediaTrack.enableDeformation(false);
                                    mTIMediaTrack.setWidthAndHeight(singleClipAt7.getShowWidth(), singleClipAt7.getShowHeight());
                                    mTIMediaTrack.release();
                                }
                            }
                        }
                    } else {
                        BaseEditor baseEditor8 = this.resourceManager;
                        MTEditHelper mTEditHelper10 = baseEditor8.editorHelper;
                        if (!baseEditor8.isDestroyed()) {
                            List<MTMediaClip> list12 = baseEditor8.clipList;
                            mTEditHelper10.getClass();
                            MTClipWrap findClipWrapById9 = MTEditHelper.findClipWrapById(clipId, list12);
                            if (findClipWrapById9 != null) {
                                int mediaClipIndex8 = findClipWrapById9.getMediaClipIndex();
                                int singleClipIndex7 = findClipWrapById9.getSingleClipIndex();
                                if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex8, singleClipIndex7)) {
                                    Logger2.error("MTAldaTro", "cannot startScissorAtIndex, data is not valid");
                                } else {
                                    MTIMediaTrack mTIMediaTrack = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex8), singleClipIndex7);
                                    MTSingleMediaClip singleClipAt7 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex8, singleClipIndex7);
                                    // Starting a scissor turns deformation on and real scissor
                                    // off. Real scissor is only turned back on by the end-scissor
                                    // step below.
                                    mTIMediaTrack.enableDeformation(true);
                                    mTIMediaTrack.enableRealScissor(false);
                                    // The current track width over height is stored as the scissor
                                    // ratio first. A later scissor rectangle with non-zero size
                                    // overwrites it before the show size is worked out.
                                    singleClipAt7.setScissorRatio(mTIMediaTrack.getWidth() / mTIMediaTrack.getHeight());
                                    mTIMediaTrack.release();
                                }
                                if (!baseEditor8.isDestroyed()) {
                                    MTClipWrap findClipWrapById10 = MTEditHelper.findClipWrapById(clipId, baseEditor8.clipList);
                                    if (findClipWrapById10 != null) {
                                        int mediaClipIndex9 = findClipWrapById10.getMediaClipIndex();
                                        int singleClipIndex8 = findClipWrapById10.getSingleClipIndex();
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationViewportClearColorAtIndex, data is not valid");
                                        } else {
                                            MTSingleMediaClip singleClipAt8 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8);
                                            MTIMediaTrack mTIMediaTrack2 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                            int[] parseColor2 = ColorUtils2.parseColor(singleClipAt8.getDeformationViewportClearColor());
                                            // parseColor yields 0 to 255 components, and each is
                                            // divided by 255 for the track's 0 to 1 range: 255
                                            // becomes 1.0 and 128 becomes about 0.502.
                                            mTIMediaTrack2.setDeformationViewportClearColor(parseColor2[0] / 255.0f, parseColor2[1] / 255.0f, parseColor2[2] / 255.0f, parseColor2[3] / 255.0f);
                                            mTIMediaTrack2.release();
                                        }
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationSizeAtIndex, data is not valid");
                                        } else {
                                            MTSingleMediaClip singleClipAt9 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8);
                                            float deformationSizeWidth = singleClipAt9.getDeformationSizeWidth();
                                            float deformationSizeHeight = singleClipAt9.getDeformationSizeHeight();
                                            // A width of -1 marks a size that was never set. The
                                            // step logs and leaves the track's deformation size as
                                            // it was, and the height is not checked.
                                            if (deformationSizeWidth == -1.0f) {
                                                Logger2.error("MTAldaTro", "cannot changeDeformationSize, set size first");
                                            } else {
                                                MTIMediaTrack mTIMediaTrack3 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                                mTIMediaTrack3.setDeformationSize(deformationSizeWidth, deformationSizeHeight);
                                                mTIMediaTrack3.release();
                                            }
                                        }
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationViewportAtIndex, data is not valid");
                                        } else {
                                            MTSingleMediaClip singleClipAt10 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8);
                                            float deformationViewportWidth = singleClipAt10.getDeformationViewportWidth();
                                            float deformationViewportHeight = singleClipAt10.getDeformationViewportHeight();
                                            // The viewport uses the same -1 width rule as the size
                                            // step.
                                            if (deformationViewportWidth == -1.0f) {
                                                Logger2.error("MTAldaTro", "cannot changeDeformationViewport, set viewport first");
                                            } else {
                                                MTIMediaTrack mTIMediaTrack4 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                                mTIMediaTrack4.setDeformationViewport(deformationViewportWidth, deformationViewportHeight);
                                                mTIMediaTrack4.release();
                                            }
                                        }
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationScissorAtIndex, data is not valid");
                                        } else {
                                            MTSingleMediaClip singleClipAt11 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8);
                                            float left = singleClipAt11.getDeformationScissor().left;
                                            float top = singleClipAt11.getDeformationScissor().top;
                                            float scissorWidth = singleClipAt11.getDeformationScissor().width();
                                            float scissorHeight = singleClipAt11.getDeformationScissor().height();
                                            // The scissor is applied only when both its width and
                                            // height are non-zero. The stored ratio is viewport
                                            // width times scissor width over viewport height times
                                            // scissor height. For example, 1000 × 0.5 / (500 ×
                                            // 0.5) = 2.
                                            if (scissorWidth != 0.0f && scissorHeight != 0.0f) {
                                                singleClipAt11.setScissorRatio(singleClipAt11.getDeformationViewportWidth() * scissorWidth / (singleClipAt11.getDeformationViewportHeight() * scissorHeight));
                                                MTIMediaTrack mTIMediaTrack5 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                                mTIMediaTrack5.setDeformationScissor(left, top, scissorWidth, scissorHeight);
                                                mTIMediaTrack5.release();
                                            } else if (Logger2.debugEnabled) {
                                                throw new RuntimeException("cannot changeDeformationScissorAtIndex, width = " + scissorWidth + ", height = " + scissorHeight);
                                            }
                                        }
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationPositionAtIndex, data is not valid");
                                        } else {
                                            // A null deformation matrix leaves the track's
                                            // additional matrix unchanged, but the retained track
                                            // is still released.
                                            Matrix4f deformationMatrix = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8).getDeformationMatrix();
                                            MTIMediaTrack mTIMediaTrack6 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                            if (deformationMatrix != null) {
                                                mTIMediaTrack6.setAdditionalMatrix(deformationMatrix);
                                            }
                                            if (mTIMediaTrack6 != null) {
                                                mTIMediaTrack6.release();
                                            }
                                        }
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationShapeAtIndex, data is not valid");
                                        } else {
                                            MTSingleMediaClip singleClipAt12 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8);
                                            float deformationVerticalShape = singleClipAt12.getDeformationVerticalShape();
                                            float deformationHorizontalShape = singleClipAt12.getDeformationHorizontalShape();
                                            float deformationCenterShape = singleClipAt12.getDeformationCenterShape();
                                            MTIMediaTrack mTIMediaTrack7 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                            // Shape slot 0 takes the horizontal value, 1 the
                                            // vertical and 2 the center value. This is not the
                                            // order in which they are read from the model.
                                            mTIMediaTrack7.setDeformationShape(0, deformationHorizontalShape);
                                            mTIMediaTrack7.setDeformationShape(1, deformationVerticalShape);
                                            mTIMediaTrack7.setDeformationShape(2, deformationCenterShape);
                                            mTIMediaTrack7.release();
                                        }
                                        if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex9, singleClipIndex8)) {
                                            Logger2.error("MTAldaTro", "cannot changeDeformationZOrderAtIndex, data is not valid");
                                        } else {
                                            MTSingleMediaClip singleClipAt13 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex9, singleClipIndex8);
                                            MTIMediaTrack mTIMediaTrack8 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex9), singleClipIndex8);
                                            mTIMediaTrack8.setDeformaionZOrder(singleClipAt13.getDeformationZOrder());
                                            mTIMediaTrack8.release();
                                        }
                                    }
                                }
                                // The show size is the largest box with the scissor ratio that
                                // fits inside the clip's width and height. It is stored in the
                                // model and then sent to the track.
                                if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex8, singleClipIndex7)) {
                                    Logger2.error("MTAldaTro", "cannot changeShowSize, data is not valid");
                                } else {
                                    float scissorRatio = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex8, singleClipIndex7).getScissorRatio();
                                    if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex8, singleClipIndex7)) {
                                        Logger2.error("MTAldaTro", "cannot changeShowSize, data is not valid");
                                    } else {
                                        MTSingleMediaClip singleClipAt14 = MTEditHelper.getSingleClipAt(baseEditor8.clipList, mediaClipIndex8, singleClipIndex7);
                                        float width3 = (float) singleClipAt14.getWidth();
                                        float height2 = (float) singleClipAt14.getHeight();
                                        // For a ratio above 1 the width is kept and the height is
                                        // derived, and both shrink if the height overflows. With a
                                        // 1920 × 1080 clip and ratio 2, the height is 960, a
                                        // factor of about 0.89, which fits, so the result is 1920
                                        // × 960. With a 1000 × 400 clip and ratio 2, the height is
                                        // 500, a factor of 1.25, so the result is 800 × 400.
                                        if (scissorRatio > 1.0f) {
                                            float f3 = width3 / scissorRatio;
                                            float f4 = f3 / height2;
                                            if (f4 > 1.0f) {
                                                singleClipAt14.setShowWidthAndHeight(width3 / f4, f3 / f4);
                                            } else {
                                                singleClipAt14.setShowWidthAndHeight(width3, f3);
                                            }
                                        } else {
                                            // For a ratio of 1 or less the height is kept and the
                                            // width is derived. With a 400 × 1000 clip and ratio
                                            // 0.5, the width is 500, a factor of 1.25, so the
                                            // result is 400 × 800. With a 1920 × 1080 clip and
                                            // ratio 1, the result is 1080 × 1080.
                                            float f5 = scissorRatio * height2;
                                            float f6 = f5 / width3;
                                            if (f6 > 1.0f) {
                                                singleClipAt14.setShowWidthAndHeight(f5 / f6, height2 / f6);
                                            } else {
                                                singleClipAt14.setShowWidthAndHeight(f5, height2);
                                            }
                                        }
                                        float showWidth = singleClipAt14.getShowWidth();
                                        float showHeight = singleClipAt14.getShowHeight();
                                        MTITrack retainTrack6 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex8), singleClipIndex7);
                                        retainTrack6.setWidthAndHeight(showWidth, showHeight);
                                        retainTrack6.release();
                                    }
                                }
                                // Ending the scissor turns real scissor back on. This must come
                                // after the show size is set, which closes the sequence begun at
                                // the start-scissor step.
                                if (!MTEditHelper.checkGroupTrack(baseEditor8.clipList, baseEditor8.groupList, mediaClipIndex8, singleClipIndex7)) {
                                    Logger2.error("MTAldaTro", "cannot endScissorAtIndex, data is not valid");
                                } else {
                                    MTIMediaTrack mTIMediaTrack9 = (MTIMediaTrack) MTEditHelper.retainTrack(baseEditor8.groupList.get(mediaClipIndex8), singleClipIndex7);
                                    mTIMediaTrack9.enableRealScissor(true);
                                    Logger2.info("PlayerViewController", "removeCropView");
                                    mTIMediaTrack9.release();
                                }
                            }
                        }
                    }
                    // Stabilization step, only for video clips whose weak track is an MTMVTrack.
                    // The mode and its z order come from the MTVideoClip model.
                    BaseEditor baseEditor9 = this.trackManager;
                    MTEditHelper mTEditHelper11 = baseEditor9.editorHelper;
                    if (!baseEditor9.isDestroyed()) {
                        List<MTMediaClip> list13 = baseEditor9.clipList;
                        mTEditHelper11.getClass();
                        MTClipWrap findClipWrapById12 = MTEditHelper.findClipWrapById(clipId, list13);
                        if (findClipWrapById12 != null) {
                            int mediaClipIndex11 = findClipWrapById12.getMediaClipIndex();
                            int singleClipIndex10 = findClipWrapById12.getSingleClipIndex();
                            if (!baseEditor9.isDestroyed()) {
                                if (!MTEditHelper.checkGroupTrack(baseEditor9.clipList, baseEditor9.groupList, mediaClipIndex11, singleClipIndex10)) {
                                    Logger2.error("MTAldaTro", "cannot changeClipVideoStabilizationModeAtIndex, data is not valid");
                                } else {
                                    MTSingleMediaClip singleClipAt15 = MTEditHelper.getSingleClipAt(baseEditor9.clipList, mediaClipIndex11, singleClipIndex10);
                                    if (singleClipAt15.getType() == MTMediaClipType.TYPE_VIDEO) {
                                        MTVideoClip mTVideoClip = (MTVideoClip) singleClipAt15;
                                        MTITrack mTITrack2 = baseEditor9.groupList.get(mediaClipIndex11).getWeakTracks()[singleClipIndex10];
                                        if (mTITrack2 instanceof MTMVTrack) {
                                            ((MTMVTrack) mTITrack2).setStabilizationMode(mTVideoClip.getVideoStabilizationMode(), mTVideoClip.getVideoStabilizationZOrder());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Alpha and visibility are written straight to the weak track from the model,
                    // with no retain or release.
                    BaseEditor baseEditor10 = this.trackManager;
                    MTEditHelper mTEditHelper12 = baseEditor10.editorHelper;
                    if (!baseEditor10.isDestroyed()) {
                        List<MTMediaClip> list14 = baseEditor10.clipList;
                        mTEditHelper12.getClass();
                        MTClipWrap findClipWrapById13 = MTEditHelper.findClipWrapById(clipId, list14);
                        if (findClipWrapById13 != null) {
                            int mediaClipIndex12 = findClipWrapById13.getMediaClipIndex();
                            int singleClipIndex11 = findClipWrapById13.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor10.clipList, baseEditor10.groupList, mediaClipIndex12, singleClipIndex11)) {
                                Logger2.error("MTAldaTro", "cannot changeClipAlphaByClipIdAtIndex, data is not valid");
                            } else {
                                MTSingleMediaClip singleClipAt16 = MTEditHelper.getSingleClipAt(baseEditor10.clipList, mediaClipIndex12, singleClipIndex11);
                                baseEditor10.groupList.get(mediaClipIndex12).getWeakTracks()[singleClipIndex11].setAlpha(singleClipAt16.getAlpha());
                            }
                        }
                    }
                    BaseEditor baseEditor11 = this.trackManager;
                    MTEditHelper mTEditHelper13 = baseEditor11.editorHelper;
                    if (!baseEditor11.isDestroyed()) {
                        List<MTMediaClip> list15 = baseEditor11.clipList;
                        mTEditHelper13.getClass();
                        MTClipWrap findClipWrapById14 = MTEditHelper.findClipWrapById(clipId, list15);
                        if (findClipWrapById14 != null) {
                            int mediaClipIndex13 = findClipWrapById14.getMediaClipIndex();
                            int singleClipIndex12 = findClipWrapById14.getSingleClipIndex();
                            if (!MTEditHelper.checkGroupTrack(baseEditor11.clipList, baseEditor11.groupList, mediaClipIndex13, singleClipIndex12)) {
                                Logger2.error("MTAldaTro", "cannot changeClipVisibleByClipId, data is not valid");
                            } else {
                                MTSingleMediaClip singleClipAt17 = MTEditHelper.getSingleClipAt(baseEditor11.clipList, mediaClipIndex13, singleClipIndex12);
                                baseEditor11.groupList.get(mediaClipIndex13).getWeakTracks()[singleClipIndex12].setVisible(singleClipAt17.isVisible());
                            }
                        }
                    }
                    // Keyframe step. The lookup discards a wrap whose indices fail validation, so
                    // nothing below runs for it. Keyframes are rebuilt only when the default clip
                    // has keyframes enabled; otherwise the track's keyframes are left as they are.
                    BaseEditor baseEditor12 = this.trackManager;
                    BaseEditorContext baseEditorContext = baseEditor12.baseContext;
                    MTEditHelper mTEditHelper14 = baseEditor12.editorHelper;
                    if (!baseEditor12.isDestroyed()) {
                        MTClipWrap findClipWrapById15;
                        if (!baseEditor12.isDestroyed()) {
                            List<MTMediaClip> list16 = baseEditor12.clipList;
                            mTEditHelper14.getClass();
                            findClipWrapById15 = MTEditHelper.findClipWrapById(clipId, list16);
                            if (findClipWrapById15 != null && !MTEditHelper.checkGroupTrack(baseEditor12.clipList, baseEditor12.groupList, findClipWrapById15.getMediaClipIndex(), findClipWrapById15.getSingleClipIndex())) {
                                Logger2.error("MTAldaTro", "cannot findClipInfoByClipId, data is not valid");
                                findClipWrapById15 = null;
                            }
                        } else {
                            findClipWrapById15 = null;
                        }
                        if (findClipWrapById15 != null) {
                            if (findClipWrapById15.getDefClip().getEnableKeyframe()) {
                                MTMVGroup mTMVGroup2 = baseEditor12.groupList.get(findClipWrapById15.getMediaClipIndex());
                                int singleClipIndex13 = findClipWrapById15.getSingleClipIndex();
                                mTEditHelper14.getClass();
                                MTITrack mTITrack3 = mTMVGroup2.getWeakTracks()[singleClipIndex13];
                                MTSingleMediaClip defClip = findClipWrapById15.getDefClip();
                                // The enable flags are set before removeAllKeyframes, and the
                                // volume flag is set only for video clips. Then every stored
                                // keyframe is added again, so the track ends up with exactly the
                                // model's set.
                                mTITrack3.setEnableKeyframe(defClip.getEnableKeyframe());
                                if (defClip.getType() == MTMediaClipType.TYPE_VIDEO) {
                                    mTITrack3.setEnableVolumeKeyframe(((MTVideoClip) defClip).getEnableVolumeKeyframe());
                                }
                                mTITrack3.removeAllKeyframes();
                                if (defClip.getAllKeyframesInfos() != null && !defClip.getAllKeyframesInfos().isEmpty()) {
                                    for (Map.Entry<Long, MTITrack.MTTrackKeyframeInfo> entry : defClip.getAllKeyframesInfos().entrySet()) {
                                        MTITrack.MTTrackKeyframeInfo value = entry.getValue();
                                        MTITrack.MTTrackKeyframeInfo mTTrackKeyframeInfo;
                                        // An entry whose value is null or whose time is -1
                                        // produces no copy. Every other entry is copied field by
                                        // field, so the model's own keyframe objects are never
                                        // changed.
                                        if (value != null && value.time != -1) {
                                            if (value.time == -1) {
                                                mTTrackKeyframeInfo = null;
                                            } else {
                                                mTTrackKeyframeInfo = new MTITrack.MTTrackKeyframeInfo();
                                                mTTrackKeyframeInfo.time = value.time;
                                                mTTrackKeyframeInfo.posX = value.posX;
                                                mTTrackKeyframeInfo.posY = value.posY;
                                                mTTrackKeyframeInfo.scaleX = value.scaleX;
                                                mTTrackKeyframeInfo.scaleY = value.scaleY;
                                                mTTrackKeyframeInfo.scaleZ = value.scaleZ;
                                                mTTrackKeyframeInfo.rotation = value.rotation;
                                                mTTrackKeyframeInfo.volume = value.volume;
                                                mTTrackKeyframeInfo.alpha = value.alpha;
                                            }
                                            if (mTTrackKeyframeInfo != null) {
                                                // keyframe positions are stored normalized; scale them to the canvas
                                                com.renvozo.library.mtmediakit.model.CanvasSize canvasSize = baseEditorContext.mediaModel;
                                                mTTrackKeyframeInfo.posX = value.posX * canvasSize.b;
                                                mTTrackKeyframeInfo.posY = value.posY * canvasSize.c;
                                            }
                                        } else {
                                            mTTrackKeyframeInfo = null;
                                        }
                                        if (mTTrackKeyframeInfo != null) {
                                            // The absolute time becomes clip-relative and is
                                            // clamped between 0 and the clip's duration. With
                                            // start 2000 and end 5000, a time of 6000 becomes 3000
                                            // and a time of 1000 becomes 0.
                                            mTTrackKeyframeInfo.time = TrackUtils.clampLong(mTTrackKeyframeInfo.time - defClip.getStartTime(), 0L, defClip.getEndTime() - defClip.getStartTime());
                                        }
                                        mTITrack3.addKeyframeWithInfo(mTTrackKeyframeInfo);
                                    }
                                }
                                // After the track holds the rebuilt keyframes, the model refreshes
                                // its own values from that track against the current canvas.
                                findClipWrapById15.getDefClip().refreshClipModelsFromKeyFrames(baseEditorContext.mediaModel, mTITrack3);
                            }
                        }
                    }
                    // Each EditorStateListener gets onPlayPause once for every single clip handled
                    // here, not once per call. The listener list must be an ArrayList, or the cast
                    // throws.
                    Iterator<EditorStateListener> it = ((ArrayList<EditorStateListener>) this.player.mediaContext.listeners).iterator();

                    while (it.hasNext()) {
                        EditorStateListener next = it.next();
                        next.onPlayPause();
                    }
                }
            }
        }
    }


    /**
     * Reapplies the current canvas size to the native timeline and to every group's first track,
     * then tells the player about the new size. Group i and clip list entry i must match, and each
     * group needs at least one track.
     */
    public final void applyMVSize() {
        BaseEditor baseEditor = this.keyframeManager;
        MTEditHelper mTEditHelper = baseEditor.editorHelper;
        if (!baseEditor.isDestroyed()) {
            int[] mvSize = new int[2];
            com.renvozo.library.mtmediakit.model.CanvasSize canvasSize = baseEditor.player.getEditor().mediaModel;
            mvSize[0] = canvasSize.b;
            mvSize[1] = canvasSize.c;
            // The native MV size is written only when either dimension differs from what it
            // already holds.
            if (mvSize[0] != canvasSize.a.getMVSizeWidth() || mvSize[1] != canvasSize.a.getMVSizeHeight()) {
                canvasSize.a.setMVSize(mvSize[0], mvSize[1]);
                Logger2.debug("MTAldaTro", "setMVSize:" + mvSize[0] + "," + mvSize[1]);
            }
            int i = 0;
            while (i < baseEditor.groupList.size()) {
                MTMVGroup mTMVGroup = baseEditor.groupList.get(i);
                mTEditHelper.getClass();
                // Only slot 0 of each group is updated, using the first single clip of the
                // matching media clip.
                MTITrack mTITrack = mTMVGroup.getTracks()[0];
                MTSingleMediaClip clip = MTEditHelper.getSingleClip(baseEditor.clipList.get(i), 0);
                ScaleWrap scaleWrap = new ScaleWrap(clip.getScaleX(), clip.getScaleY());
                // A normalized center times the canvas gives the position. With centerX 0.25 and a
                // canvas value of 1080, both the keyframe center and the track center become 270.
                float centerX = clip.getCenterX() * ((float) mvSize[0]);
                float centerY = clip.getCenterY() * ((float) mvSize[1]);
                mTITrack.setKeyframeCenter(centerX, centerY);
                // The keyframe scale gets only the x scale. The track scale gets both axes and is
                // set before the center.
                mTITrack.setKeyframeScale(scaleWrap.xScale);
                mTITrack.setScale(scaleWrap.xScale, scaleWrap.yScale);
                mTITrack.setCenter(clip.getCenterX() * ((float) mvSize[0]), clip.getCenterY() * ((float) mvSize[1]));
                mTITrack.release();
                i++;
            }
            // The player hears of the size only after every track has been updated.
            baseEditor.player.onSizeChanged(mvSize[0], mvSize[1]);
        }
    }

    /**
     * Copies a video clip's original-audio settings onto its track. Non-video clips are left
     * alone, and a clip that fails validation is logged and skipped.
     */
    public final void changeClipOriMusic(long clipId) {
        BaseEditor baseEditor = this.trackManager;
        MTEditHelper mTEditHelper = baseEditor.editorHelper;
        if (!baseEditor.isDestroyed()) {
            List<MTMediaClip> list = baseEditor.clipList;
            mTEditHelper.getClass();
            MTClipWrap findClipWrapById = MTEditHelper.findClipWrapById(clipId, list);
            if (findClipWrapById != null) {
                int mediaClipIndex = findClipWrapById.getMediaClipIndex();
                int singleClipIndex = findClipWrapById.getSingleClipIndex();
                if (!MTEditHelper.checkGroupTrack(baseEditor.clipList, baseEditor.groupList, mediaClipIndex, singleClipIndex)) {
                    Logger2.error("MTAldaTro", "cannot changeClipOriMusicAtIndex, data is not valid");
                    return;
                }
                MTSingleMediaClip singleClipAt = MTEditHelper.getSingleClipAt(baseEditor.clipList, mediaClipIndex, singleClipIndex);
                if (singleClipAt instanceof MTVideoClip) {
                    MTVideoClip mTVideoClip = (MTVideoClip) singleClipAt;
                    MTITrack retainTrack = MTEditHelper.retainTrack(baseEditor.groupList.get(mediaClipIndex), singleClipIndex);
                    retainTrack.setAudioTimescaleMode(mTVideoClip.getAudioTimescaleMode());
                    MusicValue oriMusics = mTVideoClip.getOriMusics();
                    // The volume array is cleared first, so the single volume set at time 0
                    // replaces any earlier volume points. It then holds for the whole track until
                    // other points are added.
                    retainTrack.cleanVolumeArray();
                    retainTrack.setVolumeAtTime(oriMusics.getVolumn(), 0L);
                    retainTrack.setAudioFadeOutDuration(oriMusics.getAudioFadeOutDuration());
                    FloatUtils.floatsApproxEqual(oriMusics.getVolumn(), 0.0F);
                    retainTrack.release();
                }
            }
        }
    }

    /**
     * Gives an effect weak references to the resolver's editor context and player, so the effect
     * does not keep either alive. It then marks the effect attached and re-applies the effect's
     * stored position.
     */
    public final void attachPlayerView(BaseEffect baseEffect) {
        BaseEditor baseEditor = this.placementResolver;
        AldaTro aldaTro = baseEditor.baseContext;
        if (!baseEditor.isDestroyed()) {
            // The context is cast to AldaTroImpl, so a context of another AldaTro subclass throws
            // ClassCastException. A null context leaves editorRef null.
            WeakReference<AldaTroImpl> editorReference = aldaTro == null ? null : new WeakReference<>((AldaTroImpl) aldaTro);
            baseEffect.editorRef = editorReference;
            if (baseEditor.player != null) {
                // A null player clears any old player reference instead of keeping it.
                baseEffect.playerRef = new WeakReference<>(baseEditor.player);
            } else {
                baseEffect.playerRef = null;
            }
            baseEffect.attached = true;
            baseEffect.applyPosition(baseEffect.posX, baseEffect.posY);
        }

    }

    /**
     * Passes the effect info to removeEffect with false, taking the player lock first when the
     * lock state is 2. If that lock cannot be taken, nothing happens and no error is reported.
     */
    public final void addEffect(EffectInfo effectInfo) {
        EffectController effectController = this.placementResolver;
        if (!effectController.isDestroyed()) {
            int needsLock;
            if (effectController.player.getLockState() == 2) {
                needsLock = 1;
            } else {
                needsLock = 0;
            }
            // For any other lock state the call runs without locking. When a lock was taken, it is
            // released after removeEffect returns.
            if (needsLock == 0 || effectController.player.lockPlayer2()) {
                effectController.removeEffect(effectInfo, false);
                if (needsLock != 0) effectController.player.unlock();
            }
        }

    }

    /**
     * Removes a clip by ID on the main thread only; any other thread gets a RuntimeException. It
     * returns false when the registry is destroyed or the player lock cannot be taken, and
     * otherwise returns removeClip's result.
     */
    public final boolean removeMediaClip(long clipId)
    {
        ClipRegistry ctx = this.clipRegistry;
        ctx.getClass();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only allow main thread");
        } else if (ctx.isDestroyed()) {
            Logger2.error("MTAldaTro", "cannot removeMediaClip, is destroy");
            return false;
        } else if (!ctx.player.lockPlayer2()) {
            Logger2.error("MTAldaTro", "removeMediaClip fail");
            return false;
        } else {
            // Under the lock, the clip is removed and the context is re-initialized before
            // unlocking, so the timeline is refreshed before playback can resume.
            boolean removed = ctx.removeClip(clipId);
            ctx.baseContext.initialize();
            ctx.player.unlock();
            Logger2.info("MTAldaTro", "removeMediaClip, index:");
            return removed;
        }
    }



    /**
     * Replaces the whole clip set and rebuilds the timeline from it. The call runs only while
     * isPlayerReady() is false and throws off the main thread. The list is kept by reference, not
     * copied.
     */
    public final void setMediaClips(List list) {
        if (isPlayerReady()) {
            Logger2.error("MTAldaTro", "cannot setup, is destroy");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only allow main thread");
        } else if (!isPlayerReady()) {
            MediaKitPlayer mediaKitPlayer = this.player;
            // Playback is stopped before any model or timeline is touched.
            mediaKitPlayer.stopPlayer2();
            // Clip info is extracted from each single clip using the application context. Time is
            // logged per media clip, and a null or empty list skips extraction.
            if (!(list == null || list.isEmpty())) {
                if (list.isEmpty()) {
                    throw new RuntimeException("mediaClips is not valid");
                }


                Application application = this.application;
                int i = MTEditHelper.DEFAULT_VALUE;
                Iterator it = list.iterator();
                while (it.hasNext()) {

                    MTMediaClip next = (MTMediaClip) it.next();

                    List<MTSingleMediaClip> list3 = next.getClips();
                    long currentTimeMillis2 = System.currentTimeMillis();
                    Iterator<MTSingleMediaClip> iter = list3.iterator();

                    while (iter.hasNext()) {
                        MTSingleMediaClip single = iter.next();
                        MTEditHelper.extractClipInfo(application, single);

                    }
                    Logger2.info("MTEditHelper", "extractClipInfo, time:" + (System.currentTimeMillis() - currentTimeMillis2));
                }
            }
            this.clips = list;


            // Every editor in effectHandlers gets the same list instance, so a change made through
            // one editor's clipList is seen by all of them and by this.clips.
            Iterator it0 = this.effectHandlers.values().iterator();
            while (it0.hasNext()) {
                BaseEditor next = (BaseEditor) it0.next();
                next.clipList = list;
            }

            Logger2.info("MTAldaTro", "setMediaClips");
            com.renvozo.library.mtmediakit.model.CanvasSize mVInfo = this.mediaModel;
            int[] mvSize;
            // If the canvas model already has b and c (neither is -1), they are used as the output
            // size and no size is worked out from the clips.
            if (mVInfo.b != -1 && mVInfo.c != -1) {
                mvSize = new int[]{mVInfo.b, mVInfo.c};
            } else {
                // With no preset size the first clip defines the output, so an empty list cannot
                // be set up.
                if (this.clips.isEmpty()) {
                    throw new RuntimeException("set mvInfo first when empty setup");
                }
                com.renvozo.library.mtmediakit.model.CanvasSize canvasSize = this.mediaModel;
                // Output limits d and e are filled from BitmapSizeCache when either is unset. Each
                // accepted value is -1, Integer.MAX_VALUE or a positive number; anything else
                // throws.
                if (canvasSize.d == -1 || canvasSize.e == -1) {
                    int i2 = BitmapSizeCache.maxOutputWidth;
                    if (i2 == -1 || i2 == Integer.MAX_VALUE || i2 > 0) {
                        canvasSize.d = i2;
                        int i3 = BitmapSizeCache.maxOutputHeight;
                        if (i3 == -1 || i3 == Integer.MAX_VALUE || i3 > 0) {
                            canvasSize.e = i3;
                        } else {
                            throw new RuntimeException(android.support.v4.media.b_2.a(i3, "cannot set MaxOutputHeight, "));
                        }
                    } else {
                        throw new RuntimeException(android.support.v4.media.b_2.a(i2, "cannot set MaxOutputWidth, "));
                    }
                }
                MTEditHelper mTEditHelper = this.editorHelper;
                MTMediaClip next = (MTMediaClip) this.clips.get(0);
                mTEditHelper.getClass();
                MTSingleMediaClip clip = MTEditHelper.getSingleClip(next, 0);
                MTRatioSize mTRatioSize2 = new MTRatioSize(clip.getWidth(), clip.getHeight());
                MTEditHelper mTEditHelper2 = this.editorHelper;
                com.renvozo.library.mtmediakit.model.CanvasSize mVInfo2 = this.mediaModel;
                mTEditHelper2.getClass();
                int width2 = clip.getWidth();
                int height2 = clip.getHeight();
                int width3 = mTRatioSize2.getWidth();
                int height3 = mTRatioSize2.getHeight();
                // A file rotation of 90 or 270 degrees swaps width and height for both the clip
                // and the ratio, so a rotated portrait video is sized as portrait.
                if (clip.getFileRotation() % 180 != 0) {
                    width2 = clip.getHeight();
                    height2 = clip.getWidth();
                    width3 = mTRatioSize2.getHeight();
                    height3 = mTRatioSize2.getWidth();
                }
                mvSize = new int[2];
                float f = ((float) width2) / ((float) height2);
                float f2 = ((((float) width3) * 1.0f) / ((float) height3));
                // An equal ratio keeps the clip's own size. A wider clip keeps its width and gets
                // a height of width / ratio, and a narrower clip keeps its height and gets a width
                // of height × ratio. For example, 1920 × 1080 against a ratio of 1.0 gives 1920 ×
                // 1920.
                if (FloatUtils.floatsApproxEqual(f, f2)) {
                    mvSize[0] = width2;
                    mvSize[1] = height2;
                } else if (f > f2) {
                    mvSize[0] = width2;
                    mvSize[1] = (int) (((float) width2) / f2);
                } else {
                    mvSize[1] = height2;
                    mvSize[0] = (int) (((float) height2) * f2);
                }
                int i4 = mvSize[0];
                int i5 = mvSize[1];
                int i6 = mVInfo2.d;
                int i7 = mVInfo2.e;
                // When both limits are positive and either side is over its limit, the size is
                // scaled to fit while keeping its ratio. For example, 3840 × 2160 with limits of
                // 1920 × 1920 gives 1920 × 1080, because the size is wider than the limits. Equal
                // ratios take the limits exactly.
                if (i6 > 0 && i7 > 0 && (i5 > i7 || i4 > i6)) {
                    float f3 = (((float) i4) / ((float) i5));
                    float f4 = ((float) i6) / ((float) i7);
                    if (f3 < f4) {
                        i4 = (int) (((float) i7) / ((float) i5) * ((float) i4));
                        i5 = i7;
                    } else if (f3 > f4) {
                        i5 = (int) (((float) i6) / ((float) i4) * ((float) i5));
                        i4 = i6;
                    } else {
                        i4 = i6;
                        i5 = i7;
                    }
                }
                // round both dimensions down to even values
                mvSize[0] = i4 >> 1 << 1;
                mvSize[1] = i5 >> 1 << 1;
                // These checks only log. An oversized result is still used.
                if (mvSize[0] > BitmapSizeCache.maxOutputWidth) {
                    Logger2.error("MTEditHelper", "width may be too large, " + mvSize[0] + ", default:" + BitmapSizeCache.maxOutputWidth);
                }
                if (mvSize[1] > BitmapSizeCache.maxOutputHeight) {
                    Logger2.error("MTEditHelper", "height may be too large, " + mvSize[1] + ", default:" + BitmapSizeCache.maxOutputHeight);
                }
                this.mediaModel.c(mvSize[0]);
                this.mediaModel.b(mvSize[1]);
            }
            int width4 = mvSize[0];
            int height4 = mvSize[1];
            com.renvozo.library.mtmediakit.model.CanvasSize mVInfo3 = this.mediaModel;
            // The model's b and c fields are compared against the chosen size and updated through
            // c(width) and b(height) only when either differs.
            if (mVInfo3.b != width4 || mVInfo3.c != height4) {
                mVInfo3.c(width4);
                mVInfo3.b(height4);
            }

            // The native MV size is updated only when it changed. The player is told the size
            // either way.
            if (width4 != this.mediaModel.a.getMVSizeWidth() || height4 != this.mediaModel.a.getMVSizeHeight()) {
                this.mediaModel.a.setMVSize(width4, height4);
            }
            mediaKitPlayer.onSizeChanged(width4, height4);
            Logger2.debug("MTAldaTro", "setMVSize " + width4 + "," + height4);
            Logger2.info("MTAldaTro", "prepare createTimeLine");


            Application application3 = this.application;
            MTEditHelper mTEditHelper3 = this.editorHelper;
            com.renvozo.library.mtmediakit.model.CanvasSize mVInfo4 = this.mediaModel;
            MTMVTimeLine timeLine = new MTMVTimeLine();
            // A fresh timeline of type 1 is built. The old one is released only later, after the
            // new one passes its checks.
            timeLine.setTimeLineType(1);

            Iterator<MTMediaClip> iter2 = list.iterator();

            while (iter2.hasNext()) {
                MTMediaClip next = iter2.next();
                List<MTSingleMediaClip> list4 = next.getClips();
                for (MTSingleMediaClip mTSingleMediaClip : list4) {
                    MTEditHelper.extractClipInfo(application3, mTSingleMediaClip);
                }
                MTMVGroup group;
                // The group's duration is the first single clip's end time minus its start time.
                MTSingleMediaClip mTSingleMediaClip2 = list4.get(0);
                long endTime = mTSingleMediaClip2.getEndTime() - mTSingleMediaClip2.getStartTime();
                mTEditHelper3.getClass();
                // A media clip with an empty path gets no group. It is logged and left out of the
                // timeline, so the timeline can end up with fewer groups than the list has clips.
                if (TextUtils.isEmpty(mTSingleMediaClip2.getPath())) {
                    Logger2.warn("MTEditHelper", "group create fail, path is empty, path:" + mTSingleMediaClip2.getPath());
                    group = null;
                } else {
                    MTMediaClipType type = mTSingleMediaClip2.getType();
                    // Photos and snapshots, and videos, GIFs and composites, all create a group
                    // from the duration. Any other type throws and aborts setup.
                    if (type == MTMediaClipType.TYPE_PHOTO || type == MTMediaClipType.TYPE_SNAPSHOT) {
                        group = MTMVGroup.create(endTime);
                    } else if (type == MTMediaClipType.TYPE_VIDEO || type == MTMediaClipType.TYPE_GIF || type == MTMediaClipType.TYPE_COMPOSITE) {
                        group = MTMVGroup.create(endTime);
                    } else {
                        throw new RuntimeException("cannot find type:" + type.name());
                    }
                    if (group == null) {
                        Logger2.warn("MTEditHelper", "group create fail, path:" + mTSingleMediaClip2.getPath() + ", type:" + mTSingleMediaClip2.getType());
                    } else {
                        Logger2.info("MTEditHelper", "create group success, path:" + mTSingleMediaClip2.getPath() + ", groupId:" + group.getGroupID());
                    }
                }
                if (group != null) {
                    for (MTSingleMediaClip mTSingleMediaClip3 : list4) {
                        int i8 = MTEditHelper.DEFAULT_VALUE;
                        // Each track is built from the single clip, the canvas b and c pair, its
                        // start position, duration and start time. A null track is skipped. The
                        // local reference is released once the group holds it.
                        MTITrack track = MTEditHelper.createTrack(mTSingleMediaClip3, new Pair<>(mVInfo4.b, mVInfo4.c), mTSingleMediaClip3.getStartPos(), mTSingleMediaClip3.getEndTime() - mTSingleMediaClip3.getStartTime(), mTSingleMediaClip3.getStartTime());
                        if (track != null) {
                            group.addTrack(track);
                            track.release();
                        }
                    }
                    next.setMediaId(group.getGroupID());
                }
                if (group == null) {
                    Logger2.error("MTDefaultTimeLineFactory", "create group fail");
                } else {
                    // The group is pushed onto the timeline before its local reference is
                    // released, so the timeline's hold on it comes first.
                    timeLine.pushBackGroup(group);
                    group.release();
                }
            }

            Logger2.info("MTAldaTro", "createTimeLine cost time:" + (System.currentTimeMillis() - currentTimeMillis));
            // The groups are read back from the timeline and put into a new ArrayList, so later
            // changes to this list leave the timeline untouched.
            List<MTMVGroup> asList = new ArrayList<>(Arrays.asList(timeLine.getGroups()));
            MTEditHelper mTEditHelper5 = this.editorHelper;
            mTEditHelper5.getClass();
            // If checkDataSize accepts the two lists, each single clip takes its track's native ID
            // as its clip ID and each media clip takes its group ID. applyClipChanges relies on
            // these IDs for its lookups.
            if (MTEditHelper.checkDataSize(list, asList)) {
                for (int i10 = 0; i10 < asList.size(); i10++) {
                    MTMediaClip mTMediaClip3 = (MTMediaClip) list.get(i10);
                    MTMVGroup mTMVGroup3 = asList.get(i10);
                    MTITrack[] mTITracks = mTMVGroup3.getWeakTracks();
                    for (int i11 = 0; i11 < mTITracks.length; i11++) {
                        MTITrack mTITrack4 = mTITracks[i11];
                        MTSingleMediaClip clip3 = mTMediaClip3.getClip(i11);
                        if (clip3 != null) {
                            clip3.setClipId(mTITrack4.getTrackID());
                        }
                    }
                    mTMediaClip3.setMediaId(mTMVGroup3.getGroupID());
                }
            }
            mTEditHelper5.getClass();
            MTEditHelper.checkTimeline(timeLine);
            // Old resources are released before this.timeline points at the new timeline.
            releaseResources();
            this.timeline = timeLine;
            MediaKitPlayer mediaKitPlayer2 = this.player;
            // When the player is not disposed and has an editor session, the session's background
            // colour is parsed and the first three components are set on the timeline.
            if (!mediaKitPlayer2.isDisposed()) {
                com.renvozo.library.mtmediakit.model.EditorSession config = mediaKitPlayer2.editorSession;
                if (config != null) {
                    int[] parseColor = ColorUtils2.parseColor(config.backgroundColor);
                    mediaKitPlayer2.editorRef.get().getTimeline().setBackgroundColor(parseColor[0], parseColor[1], parseColor[2]);
                }
            }
            // A track the history manager is still holding belongs to the old timeline, so it is
            // released and cleared.
            EditHistory historyManager = this.historyManager;
            MTITrack mTITrack5 = historyManager.pendingTrack;
            if (mTITrack5 != null) {
                mTITrack5.release();
                historyManager.pendingTrack = null;
            }
            MediaKitPlayer mediaKitPlayer3 = this.player;
            MediaManager mediaManager = mediaKitPlayer3.mediaContext;
            MTMVTimeLine timeline = mediaKitPlayer3.getEditor().getTimeline();
            if (timeline != null) {
                if (mediaManager.editor != null) {
                    // Listeners hear of the new timeline and of the bound player only when the
                    // timeline exists and the manager has an editor. Each listener gets both calls
                    // in that order.
                    Iterator it3 = mediaManager.listeners.iterator();
                    while (it3.hasNext()) {
                        EditorStateListener editorStateListener = (EditorStateListener) it3.next();
                        editorStateListener.onTimelineChanged(timeline);
                        editorStateListener.onPlayerBound(mediaManager.editor.player);
                    }
                }
            } else {
                mediaManager.getClass();
            }
            // The new groups are appended to groups, and applyClipChanges then walks them by index
            // next to clips, pushing every model property onto the freshly built tracks.
            this.groups.addAll(asList);
            applyClipChanges();
            Logger2.debug("MTAldaTro", "setupDataToPlayer, " + (System.currentTimeMillis() - currentTimeMillis));
        }

    }
}
