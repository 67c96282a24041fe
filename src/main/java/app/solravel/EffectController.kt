/*
 * Places effect tracks in a media editor and binds them to their targets. addEffect checks an
 * effect and calls bindEffectTracks, which binds the track to clips, a PIP effect, a composite AR
 * effect or shared detection tracks, depending on the ordinal of the action range. addEffect then
 * attaches the track on the timeline, on a composite clip or on a placeholder, records that
 * location in addedLocations and registers the effect in editor.effects. removeEffect undoes this
 * in reverse: it drops the registry entry, detaches the track from the recorded location (now or
 * on the offscreen thread), and removes the snapshot copies listed in snapshotEffectIds through
 * updateLinkedSnapshotEffects. For bind type 5, bindEffectTracks itself calls addEffect for copies
 * placed on the snapshot clips next to the target clip.
 */
package app.solravel

import android.text.TextUtils
import app.constants.EmptyConstants
import app.analytics.Logger2
import app.aldatro.AldaTro
import app.aldatro.AldaTroImpl
import app.aldatro.MTEditHelper
import app.media.TrackUtils
import app.galvolor.BaseEffect
import app.galvolor.EffectInfo
import app.galvolor.GalvoLor
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange
import com.renvozo.library.mtmediakit.constants.MTMediaClipType
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig
import com.renvozo.library.mtmediakit.model.MTBeforeAfterSnapshotClipWrap
import com.renvozo.library.mtmediakit.model.MTClipWrap
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSnapshotClip
import com.renvozo.media.mtmvcore.MTCompositeTrack
import com.renvozo.media.mtmvcore.MTDetectionTrack
import com.renvozo.media.mtmvcore.MTIEffectTrack
import com.renvozo.media.mtmvcore.MTIMediaTrack
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTMVGroup

/**
 * Each instance keeps the placement maps for one editor. The methods reach that editor's timeline,
 * clips, effect registry and historyManager through the editor passed to BaseEditor.
 */
class EffectController(editor: AldaTro) :
    BaseEditor(editor) {
    /**
     * This maps an original effect's special id to the special ids of its snapshot copies. It is
     * created with the controller, because bind type 5 effects use it with !!.
     */
    var snapshotEffectIds: HashMap<String, List<String>>? = HashMap()
    /**
     * This is keyed by effect special id. It is created with the controller, because addEffect and
     * removeEffect use it with !!.
     */
    @JvmField
    var addedLocations: HashMap<String, MTRangeConfig.InternalAddedLocation>? = HashMap()

    /**
     * Empty, as is onTeardown. The controller's own state is only the two maps, and only release
     * empties them.
     */
    override fun onSetup() {
    }

    override fun onTeardown() {
    }

    /**
     * Empties both maps but leaves them non-null, so the !! uses in addEffect, removeEffect and
     * updateLinkedSnapshotEffects keep working afterwards. This method touches no tracks or
     * effects.
     */
    override fun release() {
        snapshotEffectIds?.clear()
        addedLocations?.clear()
        Logger2.info(TAG, "releaseTimeline")
    }

    /**
     * Returns true only when the effect is valid, not yet registered under its trackId, and an
     * added location is found. Every other path returns false, except one: an invalid effect whose
     * envReady is false throws instead.
     */
    fun addEffect(effect: BaseEffect<*, *>): Boolean {
        // A destroyed controller refuses the effect before any check or logging.
        if (isDestroyed()) return false
        editor.timeline
        // An invalid effect counts as an error only when its environment is not ready. An invalid
        // effect with a ready environment is just refused with a warning.
        if (!effect.isValid()) {
            if (!effect.envReady) {
                throw RuntimeException("not init env")
            }
            Logger2.warn(TAG, "cannot add effect, is not valid:, path:" + effect.configPath)
            return false
        }
        // Duplicates are detected by trackId in the editor's registry. Adding the same effect
        // twice returns false the second time, before any binding runs again.
        if (editor.effects.map.containsKey(effect.trackId)) {
            Logger2.warn(
                TAG,
                "cannot add effect, exist it:" + effect.trackId + ", path:" + effect.configPath
            )
            return false
        }
        // Binding runs before placement. For bind type 5 it can call addEffect recursively for
        // snapshot copies, and those copies are registered before this effect reaches putAndCopy.
        bindEffectTracks(effect)

        // A location stored in the config wins. Only when it is null is one computed by
        // editorHelper from the config and the effect type. If both are null, the method ends with
        // false further down.
        val addedLocation =
            effect.attrsConfig.mAddedLocation ?: editorHelper.findAddedLocation(effect.attrsConfig, effect.effectType)
        if (addedLocation != null) {
            // When needsLocation is false, the track is not attached anywhere, but the location is
            // still recorded and the effect still registered.
            if (effect.needsLocation) {
                when (addedLocation.addedLocation) {
                    MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_TIMELINE -> {
                        // Timeline placement adds the effect track as a mix track directly on the
                        // timeline.
                        editor.timeline.addMixTrack(effect.track)
                    }
                    MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_COMPOSITE_CLIP -> {
                        //添加到合成轨道中
                        var compositeClipSpecialId: String? = ""
                        val effectSpecialIds = effect.attrsConfig.mBindMultiTargetSpecialIds
                        when (effect.attrsConfig.mActionRange) {
                            MTAREffectActionRange.RANGE_COMPOSITE -> {
                                compositeClipSpecialId = effectSpecialIds[0]
                            }
                            MTAREffectActionRange.RANGE_PLACE_HOLDER -> {
                                //跟随合成道具时，使用该合成道具所在的合成轨道
                                val cpst = editorHelper.findEffect(
                                    effectSpecialIds[0],
                                    MTMediaEffectType.AR_EFFECT
                                )
                                // Reads the placeholder's own entry in
                                // placementResolver.addedLocations, so the placeholder must
                                // already have been added. A missing effect or entry makes one of
                                // the !! operators throw NullPointerException.
                                val cpstAddedLocation =
                                    editorHelper.editor.placementResolver.addedLocations!![cpst!!.specialId]
                                // The clip id held in the placeholder's location entry is used as
                                // the composite clip this effect joins.
                                compositeClipSpecialId = cpstAddedLocation!!.addedLocationSpecialId
                            }
                            else -> {
                            }
                        }

                        // If no composite track is found, the effect track is attached nowhere.
                        // attachTrackIn, location recording and registration still run after that.
                        var onCompositeTrack: MTCompositeTrack? = null
                        if (!TextUtils.isEmpty(compositeClipSpecialId)) {
                            onCompositeTrack = editorHelper.findTrackBySpecialId(
                                compositeClipSpecialId,
                                editorHelper.editor.clips
                            ) as MTCompositeTrack?
                        }
                        onCompositeTrack?.addTrack(effect.track)
                    }
                    MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER -> {
                        // RANGE_PLACE_HOLDER takes the first target id directly. RANGE_PIP goes
                        // through the PIP effect named by the first target id and uses that PIP
                        // effect's own first target id as the placeholder. Other ranges leave it
                        // empty.
                        var placeHolderSpecialId: String? = ""
                        val effectSpecialIds = effect.attrsConfig.mBindMultiTargetSpecialIds
                        when (effect.attrsConfig.mActionRange) {
                            MTAREffectActionRange.RANGE_PLACE_HOLDER -> {
                                placeHolderSpecialId = effectSpecialIds[0]
                            }
                            MTAREffectActionRange.RANGE_PIP-> {
                                //跟随的特效是画中画
                                val arSpecialId = editorHelper.findEffectId(effectSpecialIds[0], MTMediaEffectType.PIP)
                                //再根据这个id找到这个特效
                                val galvoLor = editorHelper.editor.getEffectOfType(
                                    arSpecialId,
                                    MTMediaEffectType.PIP
                                ) as GalvoLor
                                placeHolderSpecialId=galvoLor.attrsConfig.mBindMultiTargetSpecialIds[0]

                            }
                            else -> {}
                        }

                        var onCompositeTrack: MTCompositeTrack? = null
                        // The placeholder must be an AR effect whose track is a composite track.
                        // If the track has another type, an error is logged and the effect track
                        // is not added. A missing AR effect is skipped without logging.
                        if (!TextUtils.isEmpty(placeHolderSpecialId)) {

                            val arEffect =
                                editorHelper.findEffect(placeHolderSpecialId, MTMediaEffectType.AR_EFFECT)
                            if (arEffect != null) {
                                val arTrack: MTITrack? = arEffect.track
                                if (arTrack is MTCompositeTrack) {
                                    onCompositeTrack = arTrack
                                } else {
                                    Logger2.error(
                                        "MTEditHelper",
                                        "findBestPlaceHolderTrackByRangeConfig fail: bind effect no placeHolderEffect"
                                    )
                                }
                            }
                        }
                        onCompositeTrack?.addTrack(effect.track)
                    }
                    else -> {}
                }
                // attachTrackIn runs after placement for every location kind, including the cases
                // where no composite track was found.
                effect.attachTrackIn(effect.track)
            }
            // The location is keyed by specialId, not trackId. removeEffect looks it up the same
            // way to know where to detach the track, and a later effect placed on this one's
            // placeholder reads it too.
            addedLocations!![effect.specialId] = addedLocation

            Logger2.debug(
                TAG,
                "AddedLocation, " + effect.trackId + "," + addedLocation.addedLocation.name
            )
            // The keyframe editor's specialId is cleared before the block below calls
            // resolveSpecialId. removeEffect clears it the same way.
            effect.keyframeEditor.specialId = null
            if (effect is GalvoLor) {
                effect.getPlayer()
                effect.trackId
            }

            //补齐片段上缺失的关键帧
            effect.keyframeEditor.run {
                // Fills in keyframes only for bind type 5 effects that have an owner and a
                // resolvable special id. Every keyframe time of the bound clip that the effect
                // lacks is added. Example: clip keyframes at 0, 500 and 1000 with effect keyframes
                // at 0 and 1000 give needAddKeyframeTimes [500].
                if (isReady()) {
                    if (getEffectOwner() != null && this.effect?.attrsConfig?.mBindType == 5 && resolveSpecialId()) {
                        val clip = getSpecialClip()
                        val keyFramesTrackTimes = clip?.getAllKeyframesTrackTimes()
                        if (keyFramesTrackTimes != null) {
                            // A null or empty keyframe array is replaced by an empty one, so every
                            // clip keyframe time then counts as missing.
                            var keyframes = getKeyframes()
                            if (keyframes == null || keyframes.isEmpty()) {
                                keyframes = arrayOf()
                            }
                            val oldTrackTimes = arrayListOf<Long>()
                            keyframes.forEach {
                                oldTrackTimes.add(it.time)
                            }
                            val needAddKeyframeTimes = arrayListOf<Long>()
                            // Existing times go into a set so that each clip time is checked in
                            // constant time. A clip time listed twice and absent from the set is
                            // added twice.
                            val oldKeyframeTimeSet= HashSet(oldTrackTimes)
                            keyFramesTrackTimes.forEach {
                                if (!oldKeyframeTimeSet.contains(it)) {
                                    needAddKeyframeTimes.add(it)
                                }
                            }
                            if (needAddKeyframeTimes.isNotEmpty()) {
                                needAddKeyframeTimes.forEach {
                                    // Keyframes are read again for each time. While the effect has
                                    // none, addKeyframeAtTime is used. Once it has some, the
                                    // keyframe that getKeyframeByTime returns for that time is
                                    // passed to addKeyframe.
                                    val curKeyframes = getKeyframes()
                                    val addResult = if (curKeyframes != null && curKeyframes.isNotEmpty()) {
                                        val keyFrameInfo: MTITrack.MTBaseKeyframeInfo? =
                                            getKeyframeByTime(it)
                                        addKeyframe(keyFrameInfo)
                                    } else {
                                        addKeyframeAtTime(it)
                                    }
                                    Logger2.debug(tag, " not exist $it  => $addResult ")
                                }
                                // The models are refreshed once, after all additions, and only
                                // when something was added and the track is non-null.
                                getTrack()?.let { refreshModels(it) }
                            }
                        }
                    }
                }
            }

            Logger2.debug(
                TAG,
                "add effect:" + effect.effectType.name + "," + effect.trackId + "," + effect.configPath + ", tag:" + effect.tag
            )
            // Registration comes last, so the effect appears in editor.effects only after binding,
            // placement and keyframe filling are done. removeEffect also uses putAndCopy to put an
            // effect back.
            editor.effects.putAndCopy(effect.trackId, effect)
            return true
        }
        // Reached when no added location exists. The effect is then neither recorded in
        // addedLocations nor registered.
        return false
    }

    /**
     * Binds the effect track to the single clip whose special id matches. The clip is refreshed
     * first, then its track is looked up by clipId. Nothing happens when the editor is null,
     * editorHelper is null or no clip matches. A clip without a track only logs a warning.
     */
    fun bindEffectToClip(
        effect: BaseEffect<*, *>,
        specialId: String,
        type: Int
    ) {
        // A local editor shadows the field, cast to AldaTroImpl to reach clips, groups and
        // mediaModel.
        val editor = editor as AldaTroImpl?

        if (editor != null) {
            var clipWrap: MTClipWrap? = null
            if (editor.editorHelper != null) {
                clipWrap = MTEditHelper.findClipWrapBySpecialId(specialId, editor.clips)
                if (clipWrap != null) {
                    // Refreshes the matched clip against the editor's clips, groups and media
                    // model before its track is fetched below.
                    MTEditHelper.refreshClip(clipWrap.mediaClipIndex, clipWrap.singleClipIndex,  editor.clips, editor.groups as List<MTMVGroup>, editor.mediaModel)
                }
            }

            if (clipWrap != null) {
                // The track is looked up by the clipId of the wrap's singleClip, not by the
                // special id that was passed in.
                val clipTrackId = clipWrap.singleClip.clipId
                val track = editor.getTrackById(clipTrackId)
                if (track == null) {
                    Logger2.warn(TAG, "add fail, cannot find clip id: $clipTrackId")
                    return
                }
                // When mIsBindDynamic is set, the track is bound dynamically to just this clip's
                // track, which must be an MTIMediaTrack or the cast throws. Otherwise the fixed
                // bind uses the given type. Both paths then set keyframe bind mode 2.
                if (effect.attrsConfig.mIsBindDynamic) {
                    (effect.track as MTIEffectTrack).bindDynamic(arrayOf(track as MTIMediaTrack))
                } else {
                    (effect.track as MTIEffectTrack).bind(track, type)
                }
                (effect.track as MTIEffectTrack).setKeyframeBindTrackMode(2)
            }
        }
    }

    /**
     * 绑定追踪系统
     *
     * @param effect 特效
     */
    fun bindEffectTracks(effect: BaseEffect<*, *>) {
        // Effects whose track is not an MTIEffectTrack are left unbound, and no exception is
        // raised.
        if (effect.track is MTIEffectTrack) {
            val effectSpecialIds = effect.attrsConfig.mBindMultiTargetSpecialIds
            Logger2.debug(TAG, "actionRange : " + effect.attrsConfig.mActionRange)
            // The branch is chosen by the ordinal of mActionRange, so the order of that enum
            // decides which branch runs. Ordinal 3 binds nothing, and any ordinal other than 0 to
            // 4 throws.
            when (effect.attrsConfig.mActionRange.ordinal) {
                // Ordinal 1 applies the composite setting. When detection binding is on, it binds
                // to one of two shared detection tracks kept on historyManager: the dynamic canvas
                // detection or the plain detection.
                1 -> {
                    Logger2.debug(TAG, "actionRange : " + effect.attrsConfig.mActionRange)
                    (effect.track as MTIEffectTrack).applyEffectXComposite(effect.attrsConfig.mEffectXComposite)
                    //如果需要和画布图像检测结果进行绑定，则执行画布图绑定
                    if (effect.attrsConfig.mBindDetection) {
                        // mCanvasDetectBindDynamic selects the dynamic canvas detection. Without
                        // it, the plain detection is used.
                        if (effect.attrsConfig.mCanvasDetectBindDynamic) {
                            val effectTrack = effect.track as MTIEffectTrack
                            val hm = editor.historyManager
                            //如果没有创建画布检测，就创建一个。
                            if (hm.canvasDetect == null) {
                                // Each shared detection is created once, lazily, and added to the
                                // timeline only when created. Later effects reuse the same track,
                                // and it is never added twice.
                                hm.canvasDetect = hm.createDetection()
                                hm.canvasDetect.bindDynamic()
                                hm.editor.timeline.addMixTrack(hm.canvasDetect)
                            }
                            //绑定变化的画布检测
                            effectTrack.bindDetect(hm.canvasDetect)
                        } else {
                            val effectTrack = effect.track as MTIEffectTrack
                            val hm = editor.historyManager
                            if (hm.detect == null) {
                                hm.detect = hm.createDetection()
                                // The stored z-order is applied only when it differs from -100000.
                                // Otherwise setZOrder is not called on the new detection.
                                val detectZOrder = hm.detectZOrder
                                if (detectZOrder != -100000) {
                                    hm.detect.setZOrder(detectZOrder)
                                }
                                hm.editor.timeline.addMixTrack(hm.detect)
                            }
                            effectTrack.bindDetect(hm.detect)
                        }
                    }
                }
                // Ordinal 0 has four outcomes. One bindable id goes through bindEffectToClip. An
                // invalid id array gives a dynamic bind to no tracks with keyframe mode 1. More
                // than one id binds to all the listed clips, or for bind type 5 to one
                // non-snapshot clip plus copies. Anything else also falls back to the dynamic
                // bind.
                0 -> {
                    (effect.track as MTIEffectTrack).applyEffectXComposite(effect.attrsConfig.mEffectXComposite)
                    //特效绑定到片段上
                    if (TrackUtils.isBindableSingle(effectSpecialIds)) {
                        // The single-clip bind goes through placementResolver and passes the
                        // config's bind type as the bind type.
                        editor.placementResolver.bindEffectToClip(effect, effectSpecialIds[0], effect.attrsConfig.mBindType)
                    } else if (!TrackUtils.isValidIdArray(effectSpecialIds)) {
                        // Reached when the id array is not valid. The track is bound dynamically
                        // with no clip tracks and keyframe mode 1.
                        Logger2.debug("MTMVUtils", "bind single fail, DEFAULT_MULTI_SPECIAL_ID")
                        (effect.track as MTIEffectTrack).bindDynamic()
                        (effect.track as MTIEffectTrack).setKeyframeBindTrackMode(1)
                    } else if (effectSpecialIds.size > 1) {
                        // The multi-clip path works through placementResolver and that object's
                        // editor, not through this controller's own editor.
                        val effectController = editor.placementResolver
                        val editorImpl = effectController.editor as AldaTroImpl?
                        if (editorImpl != null) {
                            val clipTracks: Array<MTIMediaTrack?> =
                                arrayOfNulls(effectSpecialIds.size)
                            val helper = editorImpl.editorHelper
                            // clipIds stays null when editorHelper is null. It becomes empty when
                            // the editor reference is gone or any special id is unmatched. It
                            // holds one clip id per special id, in the same order, only when every
                            // id is matched.
                            var clipIds: LongArray? = null
                            if (helper != null) {
                                val editorRef = helper.editorRef
                                clipIds = EmptyConstants.EMPTY_LONG_ARRAY
                                if (editorRef != null && editorRef.get() != null) {
                                    if (effectSpecialIds.isNotEmpty()) {
                                        val foundIds = LongArray(effectSpecialIds.size)
                                        val mediaClips = helper.editor.clips
                                        var index = 0
                                        // 按 specialId 依次查找片段 id，有一个找不到就放弃
                                        while (true) {
                                            // For each special id, every single clip of every
                                            // media clip is scanned. The inner break only leaves
                                            // the current media clip, so a later media clip with
                                            // the same special id overwrites the earlier match.
                                            // Example: ids [a, b] with b absent end the loop at
                                            // index 1 and leave clipIds empty.
                                            if (index >= effectSpecialIds.size) {
                                                clipIds = foundIds
                                                break
                                            }
                                            val targetSpecialId = effectSpecialIds[index]
                                            var found = false
                                            for (mediaClip in mediaClips) {
                                                val singleClips = mediaClip.clips
                                                for (singleClip in singleClips) {
                                                    if (targetSpecialId == singleClip.specialId) {
                                                        foundIds[index] = singleClip.clipId
                                                        found = true
                                                        break
                                                    }
                                                }
                                            }
                                            if (!found) {
                                                break
                                            }
                                            index++
                                        }
                                    }
                                } else {
                                    Logger2.warn("MTEditHelper", "cannot findClipIdBySpecialId, editor is null")
                                }
                            }
                            // Both null and empty leave this effect unbound, with only a warning.
                            if (clipIds == null || clipIds.size == 0) {
                                Logger2.warn(TAG, "bindMultiClipTracks fail, clipIds is null")
                            } else {
                                // Bind type 5 binds the original to one real clip and creates
                                // copies for that clip's snapshot neighbours, instead of binding
                                // to every id.
                                if (effect.attrsConfig.mBindType == 5) {
                                    var beforeClipRefer: MTBeforeAfterSnapshotClipWrap? = null
                                    if (editorImpl.editorHelper != null) {
                                        val mediaClips = editorImpl.clips
                                        var index = 0
                                        // 找到第一个不是快照的片段
                                        while (true) {
                                            // Ids that belong to snapshot clips or are negative
                                            // are skipped, and the first other clip becomes the
                                            // target. If every id is skipped, -1 is looked up. Any
                                            // failed lookup ends the search with no target and no
                                            // binding.
                                            var clipId: Long
                                            if (index < clipIds.size) {
                                                clipId = clipIds[index]
                                                val testClipWrap =
                                                    MTEditHelper.findClipWrapById(clipId, mediaClips) ?: break
                                                if (testClipWrap.defClip.type == MTMediaClipType.TYPE_SNAPSHOT || clipId < 0L) {
                                                    index++
                                                    continue
                                                }
                                            } else {
                                                clipId = -1L
                                            }
                                            val targetWrap =
                                                MTEditHelper.findClipWrapById(clipId, mediaClips) ?: break
                                            val clipWrapIndex: Int = targetWrap.mediaClipIndex
                                            val curClip = targetWrap.defClip
                                            var beforeClip: MTMediaClip? = null
                                            var afterClip: MTMediaClip? = null
                                            // Collects the snapshot clips whose
                                            // targetClipSpecialId names the target. A match before
                                            // the target becomes beforeClip and one after it
                                            // becomes afterClip, and a later match overwrites an
                                            // earlier one. Example: clips [S0, C1, S2, S3] with C1
                                            // at index 1 and all three snapshots targeting it give
                                            // S0 and S3.
                                            for (i in mediaClips.indices) {
                                                val mediaClip = mediaClips[i]
                                                val snapshotClip = mediaClip.defClip
                                                if (snapshotClip.type == MTMediaClipType.TYPE_SNAPSHOT) {
                                                    val refer =
                                                        snapshotClip as MTSnapshotClip
                                                    if (TrackUtils.isNonEmpty(refer.targetClipSpecialId) && refer.targetClipSpecialId == curClip.specialId) {
                                                        if (i < clipWrapIndex) beforeClip =
                                                            mediaClip
                                                        if (i > clipWrapIndex) afterClip =
                                                            mediaClip
                                                        // A matching snapshot at the target's own index
                                                        // throws only when Logger2.isDebug is set. In other
                                                        // builds it is ignored.
                                                        if (Logger2.isDebug && i == clipWrapIndex) {
                                                            throw RuntimeException(
                                                                android.support.v4.media.b_2.a(
                                                                    clipWrapIndex,
                                                                    "clip type error, TYPE_SNAPSHOT"
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                            beforeClipRefer = MTBeforeAfterSnapshotClipWrap(
                                                targetWrap.mediaClip,
                                                beforeClip,
                                                afterClip
                                            )
                                            break
                                        }
                                    }
                                    // The original is rebound to the target clip only. Then one
                                    // copy per neighbouring snapshot is made, retargeted and added
                                    // through addEffect. The copies' special ids are stored under
                                    // the original's special id so that removal and updates can
                                    // find them.
                                    if (beforeClipRefer != null) {
                                        effect.attrsConfig.configBindMediaTargetSpecialId(
                                            beforeClipRefer.singleClip.specialId
                                        )
                                        effectController.bindEffectToClip(
                                            effect,
                                            beforeClipRefer.mediaClip.defClip.specialId,
                                            effect.attrsConfig.mBindType
                                        )
                                        val effectIds: MutableList<String> =
                                            ArrayList()
                                        val beforeSnapshot = beforeClipRefer.beforeSnapshot as MTSnapshotClip?
                                        if (beforeSnapshot != null) {
                                            // Each copy is retargeted to the snapshot before
                                            // addEffect runs binding and placement for it.
                                            val copy = effect.copy()
                                            copy.attrsConfig.configBindMediaTargetSpecialId(
                                                beforeSnapshot.specialId
                                            )
                                            Logger2.debug(
                                                TAG,
                                                "addEffect, before snapshot, " + beforeSnapshot.clipId
                                            )
                                            addEffect(copy)
                                            effectIds.add(copy.specialId)
                                        }

                                        val afterSnapshot = beforeClipRefer.afterSnapshot as MTSnapshotClip?
                                        if (afterSnapshot != null) {
                                            val copy =
                                                effect.copy()
                                            copy.attrsConfig.configBindMediaTargetSpecialId(
                                                afterSnapshot.specialId
                                            )
                                            Logger2.debug(
                                                TAG,
                                                "addEffect, after snapshot, " + afterSnapshot.clipId
                                            )
                                            addEffect(copy)
                                            effectIds.add(copy.specialId)
                                        }
                                        // The list is stored even when empty, which happens when
                                        // the target has no snapshot neighbours.
                                        effectController.snapshotEffectIds!![effect.specialId] = effectIds
                                        // The original is invalidated after its copies are added.
                                        // This code runs inside the original's own addEffect call,
                                        // which then continues with placement.
                                        effect.invalidate()
                                    }
                                } else {
                                    // Every clip id must resolve to an MTIMediaTrack. The first
                                    // one that does not stops the loop, nothing is bound, and the
                                    // partly filled clipTracks are discarded.
                                    var allTracksFound = true
                                    for (i in clipIds.indices) {
                                        val id: Long = clipIds[i]
                                        val track: MTITrack? = editorImpl.getTrackById(id)
                                        if (track !is MTIMediaTrack) {
                                            Logger2.warn(TAG, "bindClipTracks fail,$id")
                                            allTracksFound = false
                                            break
                                        }
                                        clipTracks[i] = track
                                    }
                                    if (allTracksFound) {
                                        (effect.track as MTIEffectTrack).bindDynamic(clipTracks)
                                        (effect.track as MTIEffectTrack).setKeyframeBindTrackMode(1)
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached with a valid id array that is not bindable as a single id and
                        // has at most one entry. The track then gets the same dynamic bind as an
                        // invalid array.
                        Logger2.warn("MTMVUtils", "bind multi fail, size <= 1")
                        (effect.track as MTIEffectTrack).bindDynamic()
                        (effect.track as MTIEffectTrack).setKeyframeBindTrackMode(1)
                    }
                    //如果需要和画布图像检测结果进行绑定，则执行画布图绑定
                    if (effect.attrsConfig.mBindDetection) {
                        // Ordinal 0 always uses the dynamic canvas detection, never the plain one.
                        // It is shared and created once, as in ordinal 1.
                        val effectTrack = effect.track as MTIEffectTrack
                        val hm = editor.historyManager
                        //如果没有创建画布检测，就创建一个。
                        if (hm.canvasDetect == null) {
                            hm.canvasDetect = hm.createDetection()
                            hm.canvasDetect.bindDynamic()
                            hm.editor.timeline.addMixTrack(hm.canvasDetect)
                        }
                        //绑定变化的画布检测
                        effectTrack.bindDetect(hm.canvasDetect)
                    }
                }

                // Ordinal 2 binds to the PIP effect found from the first target id, with keyframe
                // mode 2. Anything other than one bindable id only warns. A missing PIP effect
                // leaves the track unbound without logging.
                2 -> {
                    (effect.track as MTIEffectTrack).applyEffectXComposite(effect.attrsConfig.mEffectXComposite)
                    //画中画进行绑定
                    if (!TrackUtils.isBindableSingle(effectSpecialIds)) {
                        Logger2.warn(
                            TAG,
                            "galvoLorId not allow bind: " + effect.attrsConfig.mBindMultiTargetSpecialIds.size
                        )
                        return
                    }
                    val effectId = editorHelper.findEffectId(
                        effectSpecialIds[0],
                        MTMediaEffectType.PIP
                    )
                    val galvoLor =
                        editor.getEffectOfType(
                            effectId,
                            MTMediaEffectType.PIP
                        ) as GalvoLor?
                    if (galvoLor != null) {
                        (effect.track as MTIEffectTrack).bind(
                            galvoLor.track,
                            effect.attrsConfig.mBindType
                        )
                        (effect.track as MTIEffectTrack).setKeyframeBindTrackMode(2)

                        // A valid detection of the PIP effect is reused as it is only if the
                        // timeline still lists it by trackID among weakDetectionTracks. Otherwise
                        // a valid one is rebound, or an invalid one is replaced by a new
                        // detection. It is then bound to the PIP track, stored on the PIP effect,
                        // z-ordered and added to the timeline.
                        if (effect.attrsConfig.mBindDetection) {
                            val detect = galvoLor.detectionTrack
                            //如果检测轨道仍在时间线的检测列表中，就直接使用现有的检测轨道.
                            if (TrackUtils.isTrackValid(detect)) {
                                val timeline = editor.timeline
                                val findTrackID = detect.trackID
                                val detectList = timeline.weakDetectionTracks
                                var existDetect: MTDetectionTrack? = null
                                for (tempDetect in detectList) {
                                    if (tempDetect.trackID == findTrackID) {
                                        existDetect = tempDetect
                                        break
                                    }
                                }
                                if (existDetect != null) {
                                    (effect.track as MTIEffectTrack).bindDetect(galvoLor.detectionTrack)
                                    return
                                }
                            }
                            //如果没有检测轨道的话，那么创建一个新的检测轨道对象.
                            val newDetect: MTDetectionTrack =
                                if (!TrackUtils.isTrackValid(galvoLor.detectionTrack)) {
                                    editor.historyManager.createDetection()
                                } else {
                                    galvoLor.detectionTrack
                                }
                            newDetect.bind(galvoLor.track, effect.attrsConfig.mBindType)
                            galvoLor.detectionTrack = newDetect
                            // The PIP effect's index serves as the detection z-order, and it is
                            // again skipped when it equals -100000.
                            val detectZOrder = galvoLor.index
                            if (detectZOrder != -100000) {
                                newDetect.setZOrder(detectZOrder)
                            }
                            editor.timeline.addMixTrack(galvoLor.detectionTrack)
                            (effect.track as MTIEffectTrack).bindDetect(galvoLor.detectionTrack)
                        }
                    }
                }

                // Ordinal 3 binds nothing.
                3 -> {

                }

                // Effects whose configured location is a placeholder return here, because
                // addEffect places them on the placeholder's composite track. Only the location
                // set in the config is checked, not one addEffect would compute. Other effects
                // bind to the AR effect named by the first target id, and a missing AR effect is
                // skipped.
                4 -> {
                    val actionRange = effect.attrsConfig.mAddedLocation
                    if (actionRange != null && actionRange.addedLocation == MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER) {
                        return
                    }
                    val arEffect = editorHelper.findEffect(effectSpecialIds[0], MTMediaEffectType.AR_EFFECT)
                    if (arEffect != null) {
                        val effectTrack: MTITrack? = arEffect.track
                        if (effectTrack !is MTCompositeTrack) {
                            Logger2.error(
                                TAG,
                                "bindEffect composite not allow bind: bind effect no compositeEffect"
                            )
                            return
                        }
                        (effect.track as MTIEffectTrack).bind(
                            effectTrack,
                            effect.attrsConfig.mBindType
                        )
                    }
                }

                else -> throw RuntimeException("not support")
            }
        }
    }

    /**
     * Returns true only when the effect is valid, registered by trackId and has a recorded
     * location whose holder is found. post2GlThread chooses between detaching the track now and
     * queuing the detach on the offscreen thread. In both cases the effect is released and its
     * location entry dropped right away.
     */
    fun removeEffect(effect: EffectInfo?, post2GlThread: Boolean): Boolean {
        if (effect == null) {
            Logger2.warn(TAG, "cannot remove effect, is null")
            return false
        }
        if (!effect.isValid()) {
            Logger2.warn(
                TAG,
                "cannot remove effect, is not valid: path:" + effect.configPath
            )
            return false
        }
        // The null, validity and registry checks all run before anything is changed.
        val effects = editor.effects
        if (!effects.map.containsKey(effect.trackId)) {
            Logger2.warn(
                TAG,
                "cannot remove effect, is not exist path:" + effect.configPath
            )
            return false
        }
        // The offscreen path hands the timeline and the track to a queued runnable instead of
        // removing the track on the calling thread.
        val timeline = editor.timeline
        // Copy on write: a new LinkedHashMap without this id replaces the map, keeping insertion
        // order. The effect is put back if its composite track or placeholder cannot be found below.
        val remainingEffects = LinkedHashMap(effects.map)
        remainingEffects.remove(effect.trackId)
        effects.map = remainingEffects
        Logger2.debug(
            TAG,
            "remove effect:" + effect.effectType.name + "," + effect.trackId + "," + effect.configPath
        )

        // Removing a PIP effect also removes, through the editor, the effects tied to its special
        // id. This happens before this effect's own track is detached.
        if (effect.effectType == MTMediaEffectType.PIP) {
            editor.removeEffectsBySpecialId(effect.specialId)
        }
        val baseEffect = effect as BaseEffect<*, *>
        // Cleared the same way addEffect clears it before filling keyframes.
        baseEffect.keyframeEditor.specialId = null


        // The location recorded by addEffect under the special id decides which holder the track
        // is detached from.
        val location = addedLocations!![baseEffect.specialId]
        if (location != null) {
            when (location.addedLocation) {
                MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_TIMELINE -> {
                    // With post2GlThread set, the timeline and track are passed to a
                    // MixTrackRemoval run on the offscreen thread. Otherwise removeMixTrack is
                    // called directly.
                    if (post2GlThread) {
                        val track = baseEffect.track
                        editor.mvCoreApplication.runRunnableInOffscreenThread(
                            MixTrackRemoval(
                                timeline,
                                track
                            )
                        )
                    } else {
                        timeline.removeMixTrack(baseEffect.track)
                    }
                }
                MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_COMPOSITE_CLIP -> {
                    // The composite track is found again from the clip special id saved at add
                    // time. If it is not a valid track, the effect is put back into the registry,
                    // the location entry stays and false is returned.
                    val comTrack = editorHelper.findTrackBySpecialId(
                        location.addedLocationSpecialId,
                        editor.clips
                    ) as MTCompositeTrack?
                    if (!TrackUtils.isTrackValid(comTrack)) {
                        effects.putAndCopy(effect.trackId, baseEffect)
                        return false
                    }
                    Logger2.info(
                        TAG,
                        "removeEffect on composite clip clipId is : " + comTrack!!.trackID
                    )
                    val track = baseEffect.track
                    if (post2GlThread) {
                        editor.mvCoreApplication.runRunnableInOffscreenThread(
                            CompositeTrackRemoval(
                                comTrack,
                                track
                            )
                        )
                    } else {
                        comTrack.removeTrack(track)
                    }
                }
                MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER -> {
                    val placeHolderEffect = editorHelper.findEffect(
                        location.addedLocationSpecialId,
                        MTMediaEffectType.AR_EFFECT
                    )
                    // A missing or invalid placeholder effect returns false, the effect is put
                    // back and the location entry stays.
                    if (placeHolderEffect == null || !placeHolderEffect.isValid()) {
                        effects.putAndCopy(effect.trackId, baseEffect)
                        return false
                    }
                    // The placeholder's track is cast without a check, so a placeholder whose
                    // track is not composite throws here.
                    val comTrack = placeHolderEffect.track as MTCompositeTrack
                    Logger2.info(
                        TAG,
                        "removeEffect on place holder effectId is : " + comTrack.trackID + ", post2GlThread:" + post2GlThread
                    )
                    val track = baseEffect.track
                    if (post2GlThread) {
                        editor.mvCoreApplication.runRunnableInOffscreenThread(
                            CompositeTrackRemoval(
                                comTrack,
                                track
                            )
                        )
                    } else {
                        comTrack.removeTrack(track)
                    }
                }
                else -> throw IllegalStateException("Unexpected value: " + location.addedLocation)
            }
            // Release and location removal happen right away, even when the track detach has only
            // been queued on the offscreen thread.
            effect.release()
            addedLocations!!.remove(effect.specialId)
            // The literal true here is the post2GlThread parameter, which in
            // updateLinkedSnapshotEffects means the snapshot copies are removed. The real
            // GL-thread choice travels inside the SnapshotRemoval callback.
            editor.placementResolver.updateLinkedSnapshotEffects(
                editor.copyEffects() as List<EffectInfo>, baseEffect, true, false,
                SnapshotRemoval(this, post2GlThread)
            )
            return true
        }

        // With no recorded location, the method only logs in non-debug builds. In debug builds it
        // throws.
        val message = "cannot find effect location:" + baseEffect.trackId + "," + baseEffect.specialId
        Logger2.error(TAG, message)
        if (Logger2.isDebug) throw RuntimeException(message)
        return false
    }

    /**
     * Acts only for bind type 5 effects that have a recorded snapshot list. With post2GlThread
     * true, each copy is removed through the callback's controller and the list is then dropped.
     * With updateResetId, each copy takes the original's model but keeps its own special id and
     * target ids.
     */
    fun updateLinkedSnapshotEffects(
        effects: List<EffectInfo>,
        effect: BaseEffect<*, *>,
        post2GlThread: Boolean,
        updateResetId: Boolean,
        callback: SnapshotRemoval?

    ) {
        // The field is read once into a local. The !! below throws if the field was set to null.
        val snapshotEffectIds = snapshotEffectIds
        val config: MTRangeConfig = effect.attrsConfig
        // This is an identity comparison, so only the shared DEFAULT_MULTI_SPECIAL_ID instance is
        // excluded. An equal array in another instance passes the check.
        if (config.mBindMultiTargetSpecialIds !== MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID && config.mBindType == 5) {
            val effectSpecialId = effect.specialId
            if (snapshotEffectIds!!.containsKey(effectSpecialId)) {
                val effectIds = snapshotEffectIds[effectSpecialId]
                // For each copy id, the first valid effect in the given list with that special id
                // is used. Ids with no valid match are skipped.
                for (id in effectIds!!) {
                    //从传入的特效列表中找出与id匹配的有效特效
                    val filteredClipWrapper =
                        effects.filter { it.isValid() && id == it.specialId }.firstOrNull() as BaseEffect<*, *>?

                    filteredClipWrapper?.let {
                        // callback must be non-null whenever post2GlThread is true. The copy is
                        // removed with the callback's own postToGl, which is the thread choice
                        // made by the caller of removeEffect.
                        if (post2GlThread) {
                            callback!!.controller.removeEffect(it, callback.postToGl)
                        }

                        if (updateResetId) {
                            // A fresh model built from the original gets the copy's special id and
                            // target ids, so after applyModel the copy matches the original's
                            // settings while staying bound to its snapshot.
                            val model = effect.createModel()
                            // Copies whose getAldaTro returns null are not updated.
                            if (it.getAldaTro() != null) {
                                model.specialId = it.specialId
                                model.attrsConfig.mBindMultiTargetSpecialIds =
                                    it.attrsConfig.mBindMultiTargetSpecialIds
                                it.applyModel(model)
                                it.applyTransform()
                            }
                        }

                    }
                }
                // The list is dropped only on the removal path. Updates with updateResetId keep it
                // for later calls.
                if (post2GlThread) {
                    if (snapshotEffectIds.containsKey(effectSpecialId)) {
                        snapshotEffectIds.remove(effectSpecialId)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MTAldaTro"
    }
}
