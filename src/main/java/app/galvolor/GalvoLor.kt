/*
 * Wraps a picture-in-picture clip model as a media-track effect and pushes the clip's timing,
 * speed, flip, rotation, center, scale, audio and deformation settings onto its native track.
 * bindTrack attaches the track, clamps the clip's trim to its file and finishes by calling
 * invalidate, which reapplies the clip's properties and is also what refresh runs. Edits are
 * grouped in history beginRecord/recordHistory pairs, and recordHistory runs only when beginRecord
 * returned true. Nearly every step checks isValid again before touching the track. Copies
 * serialize the clip through Gson, give it a fresh special id and build a new effect through
 * createPip.
 */
package app.galvolor

import androidx.compose.foundation.text2.input.internal.j_2
import androidx.compose.runtime.snapshots.r_2
import app.keyframe.KeyframeEditor
import app.keyframe.PipKeyframeEditor
import app.analytics.Logger2
import app.media.ClassTagGson
import app.media.ColorUtils2
import app.media.FloatUtils
import app.media.TrackUtils
import app.aldatro.MTEditHelper
import app.aldatro.MediaManager
import com.renvozo.library.mtmediakit.constants.MTMediaClipFlipType
import com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode
import com.renvozo.library.mtmediakit.constants.MTMediaClipType
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import com.renvozo.library.mtmediakit.constants.MTMediaTimelineUpdateItem
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig
import com.renvozo.library.mtmediakit.model.CanvasSize
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel
import com.renvozo.media.mtmvcore.MTIMediaTrack
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTMVTrack
import java.util.UUID

/**
 * The model is treated as an MTPipModel throughout; the `as MTPipModel?` casts followed by !!
 * throw if the model is null or of another type.
 */
class GalvoLor(mediaEffectModel: MTBaseEffectModel<*>?, rangeModel: MTRangeConfig?, str: String?) : BaseEffect<MTIMediaTrack, MTBaseEffectModel<*>>(mediaEffectModel, rangeModel, str) {

    override fun onCanvasSizeChanged(
        canvasSize: CanvasSize?,
        trackIn: MTITrack?,
        i: Int
    ) {
        // Without an added location size for this effect the clip model is left alone; otherwise
        // it is refreshed against the new canvas, the track and that size.
        val pair = editorRef.get()!!.getAddedLocationSize(this)
            ?: return
        (model as MTPipModel?)!!.clip.refreshClipModel(canvasSize, trackIn, pair)
    }

    override fun bindTrack(baseEffectModel: MTBaseEffectModel<*>?, trackIn: MTITrack?) {
        val pipModel = baseEffectModel as MTPipModel?
        super.bindTrack(pipModel, trackIn)
        // When the track is invalid or the model has no clip, the call ends after the base
        // binding, so no trim, speed or invalidate happens.
        if (!TrackUtils.isTrackValid(trackIn) || pipModel!!.clip == null) {
            return
        }
        if (isValid()) {
            track.setLayerVertexMarkFlags(30L)
        }
        // The model's start time becomes the track's start position and is then written back to
        // the model.
        val startTime = (model as MTPipModel?)!!.startTime
        if (isValid()) {
            track.startPos = startTime
        } else {
            Logger2.warn("MTBaseEffect", "cannot setStartTime, track is not valid")
        }
        (model as MTPipModel?)?.setStartTime(startTime)
        // First history step: a clip with an active speed mode has its speed effect cleared and
        // speed reset to 1, and the track is edit-locked, so the trim below sets the duration in
        // unscaled time; applySpeed restores the speed in the second step.
        val accepted = history().beginRecord()
        if (isValid()) {
            if (((model as MTPipModel?)!!.clip is MTSpeedMediaClip)) {
                if ((model as MTPipModel?)!!.clip is MTSpeedMediaClip && ((model as MTPipModel?)!!.clip as MTSpeedMediaClip).speedMode != MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_NONE) {
                    track.clearSpeedEffect()
                    track.speed = 1.0f
                }
            }
            track.setEditLocked(true)
        }
        if (accepted) {
            history().recordHistory()
        }
        var startTime2 = (model as MTPipModel?)!!.clip.startTime
        var endTime = (model as MTPipModel?)!!.clip.endTime
        if (isValid()) {
            // Clamps the trim to the file, for example start -200 and end 12000 on a file duration
            // of 10000 become 0 and 10000, giving a track duration of 10000.
            if (startTime2 < 0) {
                startTime2 = 0L
            }
            if (endTime > (model as MTPipModel?)!!.clip.fileDuration) {
                endTime = (model as MTPipModel?)!!.clip.fileDuration
            }
            (model as MTPipModel?)!!.clip.startTime = startTime2
            (model as MTPipModel?)!!.clip.endTime = endTime
            track.fileStartTime = startTime2
            track.duration = endTime - startTime2
        }

        // Second history step reapplies the clip's speed, then unlocks editing.
        val accepted2 = history().beginRecord()
        if (isValid()) {
            if (((model as MTPipModel?)!!.clip is MTSpeedMediaClip)) {
                applySpeed()
            }
            track.setEditLocked(false)
        }
        if (accepted2) {
            history().recordHistory()
        }

        invalidate()
    }

    /**
     * Reapplies speed, flip, rotation, center, scale, audio, deformation, stabilization, touch
     * flag, adsorb flags and repeat onto the track, all inside one history record opened here and
     * closed at the end.
     */
    override fun invalidate() {
        val item = MTMediaTimelineUpdateItem.ALL
        super.invalidate()
        // An invalid track ends the call right after the base invalidation, before any history
        // record is opened.
        if (!isValid()) {
            Logger2.error("MTGalvoLor", "cannot invalidate, track is not valid")
            return
        }
        val accepted = history().beginRecord()

        if (((model as MTPipModel?)!!.clip is MTSpeedMediaClip)) {
            applySpeed()
        }
        if (isValid()) {
            // Maps the two flip flags to one type: neither flag keeps FLIP_NONE, both give
            // FLIP_VERTICAL_HORIZONTAL.
            var appFlip = MTMediaClipFlipType.FLIP_NONE
            val clip = (model as MTPipModel?)!!.clip
            if (clip.isHorizontalFlipped && !clip.isVerticalFlipped) {
                appFlip = MTMediaClipFlipType.FLIP_HORIZONTAL
            } else if (!clip.isHorizontalFlipped && clip.isVerticalFlipped) {
                appFlip = MTMediaClipFlipType.FLIP_VERTICAL
            } else if (clip.isHorizontalFlipped && clip.isVerticalFlipped) {
                appFlip = MTMediaClipFlipType.FLIP_VERTICAL_HORIZONTAL
            }
            track.setFlip(appFlip.type)
        }
        if (isValid()) {
            val f2 = (model as MTPipModel?)!!.clip.mvRotation
            track.setRotateAngle(f2.toFloat())
        }
        if (isValid()) {
            val clip2 = (model as MTPipModel?)!!.clip
            // applyCenter also writes the center back into the clip before converting it to track
            // coordinates.
            applyCenter(clip2.centerX, (model as MTPipModel?)!!.clip.centerY)
        }
        if (isValid()) {
            val pip = (model as MTPipModel?)!!.clip
            track.setScale(pip.scaleX, (model as MTPipModel?)!!.clip.scaleY)
        }

        // Audio settings are applied only to video clips, because applyAudio casts the clip to
        // MTVideoClip.
        if ((model as MTPipModel?)!!.clip.getType() == MTMediaClipType.TYPE_VIDEO) {
            applyAudio()
        }
        // When checkDeformationMatrixChange is false, deformation is reset and disabled and the
        // track takes the clip's full width and height; otherwise the branch below sets
        // deformation size, viewport, scissor, matrix, shapes, z-order and clear color, then the
        // shown size. Both branches require the clip to be an MTSpeedMediaClip.
        if (!(model as MTPipModel?)!!.clip.checkDeformationMatrixChange()) {
            (model as MTPipModel?)!!.clip.initDeformation()
            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val clip7 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                mediaTrack!!.enableDeformation(false)
                mediaTrack.setWidthAndHeight(clip7.getWidth().toFloat(), clip7.getHeight().toFloat())
            }
        } else {
            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                mediaTrack!!.enableDeformation(true)
                // Real scissor stays off while the scissor parameters change and is switched back
                // on at the end of this branch.
                mediaTrack.enableRealScissor(false)
                val clip8 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                // The first scissor ratio comes from the track's current width over height; the
                // scissor step below replaces it.
                clip8.setScissorRatio((mediaTrack.getWidth() / mediaTrack.getHeight()).toFloat())
            }

            if (isValid()) {
                val pip2 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                val mediaTrack = track as MTIMediaTrack?
                val sizeWidth = pip2.getDeformationSizeWidth()
                val sizeHeight = pip2.getDeformationSizeHeight()
                // A width of -1 means the deformation size was never set, so only an error is
                // logged and setDeformationSize is skipped.
                if (sizeWidth == -1.0f) {
                    Logger2.error(
                        "MTGalvoLor",
                        "cannot changeDeformationSize, set size first"
                    )
                } else {
                    mediaTrack!!.setDeformationSize(sizeWidth, sizeHeight)
                }
            }

            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val pip3 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                val mStandardWidth = pip3.getDeformationViewportWidth()
                val mStandardHeight = pip3.getDeformationViewportHeight()
                // Same rule for the viewport: -1 width skips setDeformationViewport.
                if (mStandardWidth == -1.0f) {
                    Logger2.error(
                        "MTGalvoLor",
                        "cannot changeDeformationViewport, set viewport first"
                    )
                } else {
                    mediaTrack!!.setDeformationViewport(mStandardWidth, mStandardHeight)
                }
            }

            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val pip5 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                val left = pip5.getDeformationScissor().left
                val top = pip5.getDeformationScissor().top
                val width = pip5.getDeformationScissor().width()
                val height = pip5.getDeformationScissor().height()
                mediaTrack!!.setDeformationScissor(left, top, width, height)

                // The ratio is the viewport aspect scaled by the scissor's, for example viewport
                // 1080x1920 with scissor 0.5x0.25 gives 1080*0.5 / (1920*0.25) = 540/480 = 1.125.
                pip5.setScissorRatio(pip5.getDeformationViewportWidth() * width / (pip5.getDeformationViewportHeight() * height))
            }

            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val mass = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                val array = mass.deformationMatrix
                // The additional matrix is applied only when the clip has one.
                if (array != null) {
                    mediaTrack!!.setAdditionalMatrix(array)
                }
            }
            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val massShape = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                val deformationVerticalShape = massShape.getDeformationVerticalShape()
                val deformationHorizontalShape = massShape.getDeformationHorizontalShape()
                val deformationCenterShape = massShape.getDeformationCenterShape()
                // Shape slots are fixed: 0 takes the horizontal shape, 1 the vertical, 2 the
                // center.
                mediaTrack!!.setDeformationShape(0, deformationHorizontalShape)
                mediaTrack.setDeformationShape(1, deformationVerticalShape)
                mediaTrack.setDeformationShape(2, deformationCenterShape)
            }

            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val clip18 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                mediaTrack!!.setDeformaionZOrder(clip18.getDeformationZOrder())
            }

            if (isValid()) {
                val mediaTrack = track as MTIMediaTrack?
                val clip19 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                val deformationViewportClearColor = clip19.deformationViewportClearColor
                // The parsed color components are divided by 255, so they reach the track in the 0
                // to 1 range, with 255 becoming 1.0.
                val rgbaArray = ColorUtils2.parseColor(deformationViewportClearColor)
                mediaTrack!!.setDeformationViewportClearColor(
                    rgbaArray[0] / 255.0f,
                    rgbaArray[1] / 255.0f,
                    rgbaArray[2] / 255.0f,
                    rgbaArray[3] / 255.0f
                )
            }

            if (isValid()) {
                val scissorRatio = ((model as MTPipModel?)!!.clip as MTSpeedMediaClip).getScissorRatio()
                if (isValid()) {
                    val clip20 = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
                    val mediaTrack = track as MTIMediaTrack?
                    val width1 = clip20.getWidth()
                    val height = clip20.getHeight()
                    // fit the shown size to the scissor ratio without exceeding the clip size
                    if (scissorRatio > 1.0f) {
                        // Wide ratio: k is the height the ratio asks for. A 1920x1080 clip at
                        // ratio 2 gives k = 960 and ratio2 about 0.89, shown 1920x960; a 1000x500
                        // clip at 1.5 gives k about 666.7 and ratio2 about 1.33, so both sides are
                        // divided down to 750x500.
                        val k = width1 / scissorRatio
                        val ratio2 = k / height
                        if (ratio2 > 1.0f) {
                            clip20.setShowWidthAndHeight(
                                width1 / ratio2,
                                k / ratio2
                            )
                        } else {
                            clip20.setShowWidthAndHeight(
                                width1.toFloat(),
                                k
                            )
                        }
                    } else {
                        // Ratio of 1 or less: k2 is the width the ratio asks for. A 1080x1920 clip
                        // at 0.5 gives k2 = 960, shown 960x1920; a 500x1000 clip at 0.8 gives k2 =
                        // 800 and ratio3 = 1.6, shown 500x625.
                        val k2 = scissorRatio * height
                        val ratio3 = k2 / width1
                        if (ratio3 > 1.0f) {
                            clip20.setShowWidthAndHeight(
                                k2 / ratio3,
                                height / ratio3
                            )
                        } else {
                            clip20.setShowWidthAndHeight(k2, height.toFloat())
                        }
                    }
                    mediaTrack!!.setWidthAndHeight(
                        clip20.getShowWidth().toFloat(), clip20.getShowHeight().toFloat()
                    )
                }
            }

            if (isValid()) {
                (track as MTIMediaTrack?)!!.enableRealScissor(true)
            }
        }

        // Stabilization applies only to video clips whose track is an MTMVTrack.
        if (isValid() && (model as MTPipModel?)!!.clip.getType() == MTMediaClipType.TYPE_VIDEO && track is MTMVTrack
        ) {
            val mTVideoClip =
                (model as MTPipModel?)!!.clip as MTVideoClip
            val mvTrack = track as MTMVTrack?
            mvTrack!!.setStabilizationMode(
                mTVideoClip.videoStabilizationMode,
                mTVideoClip.videoStabilizationZOrder
            )
            Logger2.info(
                "MTGalvoLor",
                "pip changeClipVideoStabilizationMode, " + mTVideoClip.videoStabilizationMode
            )
        }

        if (isValid()) {
            val clip26 = (model as MTPipModel?)!!.clip
            // This calls the override below, which also stores the flag on the clip and the model.
            setTouchEvent(clip26.touchEventFlag)
            val trackAdsorbFlags = clip26.getTrackAdsorbFlags()
            if (isValid()) {
                track.setTrackAdsorbFlags(trackAdsorbFlags)
                // Adsorb flags are kept the same on track and model.
                model!!.setTrackAdsorbFlags(trackAdsorbFlags)
            }
        }

        if (isValid()) {
            val pip7 = (model as MTPipModel?)!!.clip
            track.setRepeat(pip7.isRepeatPlay)
        }

        // Closes the single history record covering all of invalidate.
        if (accepted) {
            history().recordHistory()
        }
    }

    /**
     * True only when this effect is valid and the given model is an MTPipModel.
     */
    override fun isValidModel(model: MTBaseEffectModel<*>?): Boolean {
        super.isValidModel(model)
        return isValid() && model is MTPipModel
    }

    /**
     * Each call builds a new keyframe editor tagged "MTGalvoLor" and bound to this effect.
     */
    override fun createKeyframeEditor(): KeyframeEditor<*> {
        val handle: KeyframeEditor<*> = PipKeyframeEditor("MTGalvoLor")
        handle.tag = "MTGalvoLor"
        handle.effect = this
        return handle
    }

    /**
     * Ensures the media manager exists, fills in the clip's info from its context, then builds a
     * track placed at the clip's start position, lasting end minus start and reading the file from
     * the clip's start time.
     */
    override fun createTrack(mediaEffectModel: MTBaseEffectModel<*>?): MTITrack? {
        val clip = (mediaEffectModel as MTPipModel?)!!.clip

        // lazily create the shared media manager
        val manager = if (j_2.a == null) {
            // The field is checked again inside the lock so threads racing here create one
            // manager; instanceCount gives the new manager's id and is incremented afterward.
            synchronized(MediaManager::class.java) {
                if (j_2.a == null) {
                    val id = MediaManager.instanceCount
                    j_2.a = MediaManager(id)
                    MediaManager.instanceCount++
                    Logger2.debug("MTMediaManagerSingleton", "instance, customId:" + j_2.a.managerId)
                }
                j_2.a
            }
        } else {
            j_2.a
        }
        MTEditHelper.extractClipInfo(manager.context, clip)
        val track = MTEditHelper.createTrack(
            clip,
            null,
            clip.startPos,
            clip.endTime - clip.startTime,
            clip.startTime
        )
        return track
    }

    /**
     * Binds the keyframe editor to this effect's own track field, not the argument; nothing
     * happens while invalid.
     */
    override fun attachTrackIn(trackIn: MTITrack?) {
        if (!isValid()) {
            return
        }
        val handle = keyframeEditor
        val canvasSize = getAldaTro()!!.mediaModel
        handle.attachTrack(track)
    }

    /**
     * Stores the relative center in the clip, then multiplies it by the added location size and
     * truncates to whole numbers: center (0.5, 0.25) in 1080x1920 gives (540, 480). Without a size
     * the clip keeps the new center but the track is not moved.
     */
    override fun applyCenter(x: Float, y: Float) {
        if (!isValid()) {
            return
        }
        (model as MTPipModel?)!!.clip.setCenterY(y)
        (model as MTPipModel?)!!.clip.setCenterX(x)
        val pair = getAldaTro()!!.getAddedLocationSize(this)
        if (pair == null) {
            Logger2.error("MTGalvoLor", "cannot setCenterReal, size is null")
            return
        }
        val l = pair.first!!
        val longValue = l.toLong()
        val l2 = pair.second!!.toLong()
        Logger2.info(
            "MTGalvoLor", r_2.a(longValue, "setCenterReal, AddedLocationSize:", ", height:").append(l2).toString()
        )
        // the relative center is scaled by the added location size
        val j = ((model as MTPipModel?)!!.clip.centerX * longValue).toLong()
        val j2 = ((model as MTPipModel?)!!.clip.centerY * l2).toLong()
        track.setCenter(j.toFloat(), j2.toFloat())
    }

    /**
     * Requires a video clip; sets the timescale mode, clears the volume curve, puts the original
     * music volume at time 0 as one level and sets the fade-out.
     */
    fun applyAudio() {
        if (!isValid()) {
            return
        }
        val mTVideoClip =
            (model as MTPipModel?)!!.clip as MTVideoClip
        track.setAudioTimescaleMode(mTVideoClip.audioTimescaleMode)
        val audio = mTVideoClip.oriMusics
        track.cleanVolumeArray()
        track.setVolumeAtTime(audio.volumn, 0L)
        track.setAudioFadeOutDuration(audio.audioFadeOutDuration)
    }

    fun applySpeed() {
        if (!isValid()) {
            return
        }
        val clipSpeed = (model as MTPipModel?)!!.clip as MTSpeedMediaClip
        val track = track
        when (clipSpeed.getSpeedMode()) {
            // Speed is reset to 1 before the duration is set so the duration is in unscaled time,
            // then the standard speed is applied; NONE and other modes leave the track unchanged.
            MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_STANDARD -> {
                track.clearSpeedEffect()
                track.speed = 1.0f
                track.setDuration(clipSpeed.endTime - clipSpeed.startTime)
                track.speed = clipSpeed.standardSpeedValue
            }

            // Curve times are fractions of the trimmed length; each neighbouring pair becomes one
            // ramp from speeds[i] to speeds[i+1], offset by the clip's start. With start 1000, end
            // 5000 and times [0, 0.5, 1] the ramps cover 1000 to 3000 and 3000 to 5000; fewer than
            // two times add none.
            MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_CURVE -> {
                val xs = clipSpeed.curveSpeedTimes
                val speeds = clipSpeed.curveSpeedValues
                val speedMusicTransitMode = clipSpeed.audioTimescaleMode
                track.clearSpeedEffect()
                track.speed = 1.0f
                val segmentTime = clipSpeed.endTime - clipSpeed.startTime
                for (i in 0 until xs.size - 1) {
                    val startPos = (xs[i] * segmentTime).toLong()
                    val duration = (xs[i + 1] * segmentTime).toLong() - startPos
                    val startSpeed = speeds[i]
                    val endSpeed = speeds[i + 1]
                    val effectParam = TrackUtils.createShiftEffectParameter(
                        clipSpeed.startTime + startPos,
                        clipSpeed.startTime + startPos + duration,
                        startSpeed,
                        endSpeed,
                        speedMusicTransitMode
                    )
                    // A negative result from addSpeedEffect stops the remaining ramps from being
                    // added.
                    if (track.addSpeedEffect(effectParam) < 0) {
                        Logger2.warn(
                            "MTGalvoLor",
                            "curve success${clipSpeed.startTime + startPos},$duration,$startSpeed,$endSpeed"
                        )
                        break
                    }
                }
            }

            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun createPip(clip: MTSingleMediaClip, j: Long): GalvoLor {
            val type = MTMediaEffectType.PIP
            val createModel =
                BaseEffect.createEffectModel(type, clip.path, j, clip.duration)
            (createModel as MTPipModel).clip = clip
            val rangeConfig = MTRangeConfig()
            val str = MTMediaEffectType.PIP.name
            val createGalvoLor = GalvoLor(createModel, rangeConfig, str)
            createGalvoLor.effectType = type
            createModel.clip.setSpecialId(createModel.specialId)
            return createGalvoLor
        }
    }

    /**
     * Returns null when invalid, without an editor or when copy fails; otherwise the copy is
     * attached to the editor's player view before being returned.
     */
    fun cloneEffect(): BaseEffect<*, *>? {
        if (!isValid()) {
            return null
        }
        val editorRef = getAldaTro()
        if (editorRef == null) {
            return null
        }
        val copyEffect = copy()
        if (copyEffect == null) {
            return null
        }
        editorRef.attachPlayerView(copyEffect)
        return copyEffect
    }

    /** The picture-in-picture's clip; null while the effect is not valid. */
    val clip: MTSingleMediaClip?
        get() = getClip2()

    /** The path of the picture-in-picture's clip; null while the effect is not valid. */
    val path: String?
        get() = getClip2()?.path

    /** Pushes the clip's properties (after a change to its scale or size) onto the track again. */
    fun refresh() {
        invalidate()
    }

    fun getClip2(): MTSingleMediaClip? {
        if (!isValid()) {
            return null
        }
        return (model as MTPipModel?)!!.clip
    }

    fun setAlpha2(f: Float) {
        // The alpha passes through FloatUtils.finiteOrDefault with 1 as default; the track gets it
        // only while valid, the model whenever one exists.
        val f2 = FloatUtils.finiteOrDefault(f, 1.0f)
        if (isValid()) {
            track.setAlpha(f2)
        }
        val mTBaseEffectModel = model
        if (mTBaseEffectModel != null) {
            (mTBaseEffectModel as MTPipModel).setAlpha(f2)
        }
    }

    /**
     * Object cloning goes through cloneEffect, so it returns null in the same cases.
     */
    override fun clone(): Any? {
        return cloneEffect()
    }

    /** This effect copies itself through copy(), which rebuilds the picture-in-picture from its clip. */
    override fun createCopy(): BaseEffect<*, *>? = copy()

    /**
     * Deep-copies the clip by a Gson round trip, gives the copy a new "SingleClip_" id so it
     * doesn't share the source's id, and builds a new effect at the current track start.
     */
    override fun copy(): GalvoLor? {
        if (!isValid()) {
            Logger2.error("MTGalvoLor", "cannot clone pip effect, is not valid")
            return null
        }
        val clip = (model as MTPipModel?)!!.clip
        val classMap = ClassTagGson.classTagMap
        val currentTimeMillis = System.currentTimeMillis()
        val classTagGson = ClassTagGson.gson
        val json = classTagGson.toJson(clip)
        val fromJson =
            classTagGson.fromJson(json, MTSingleMediaClip::class.java)
        fromJson.setSpecialId("SingleClip_" + UUID.randomUUID().toString())
        Logger2.info(
            "GsonUtils", "deepCopySingleClipWithNewId, cost time:" + (System.currentTimeMillis() - currentTimeMillis)
        )
        return createPip(fromJson, track.getStartPos())
    }

    override fun setTouchEvent(touchEventFlag: String?) {
        super.setTouchEvent(touchEventFlag)
        // getClip2 is null while invalid, so this must only be called on a valid effect.
        getClip2()!!.touchEventFlag = touchEventFlag
        (model as MTPipModel?)?.setTouchEventFlag(touchEventFlag)
    }

    override fun setZOrder(i: Int) {
        // The z-order is mirrored into the model when one exists.
        super.setZOrder(i)
        (model as MTPipModel?)?.setZOrder(i)
    }

    override fun release(): Boolean {
        // Validity and track id are read before super.release so the log line can report them.
        val valid = isValid()
        var trackID: Long = -1
        if (valid) {
            trackID = track!!.trackID
        }
        val release = super.release()
        Logger2.info("MTGalvoLor", "release PIP, " + (if (valid) trackID else "not valid"))
        return release
    }
}
