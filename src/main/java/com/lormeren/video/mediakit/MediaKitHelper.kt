package com.lormeren.video.mediakit

import android.app.Application
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.view.ViewGroup
import app.aldatro.AldaTroImpl
import app.aldatro.MTEditHelper
import app.detection.BaseDetector
import app.detection.BodySegmentDetector
import app.detection.ClipDetectionRange
import app.galvolor.BaseEffect
import ar.AREffectEditor
import com.lormeren.video.business.autoretouch.RetouchEffect
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.facetune.FacialEffectData
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.ar.effect.model.BeautyBodyEffect
import com.renvozo.library.mtmediakit.ar.effect.model.BeautyFaceEffect
import com.renvozo.library.mtmediakit.ar.effect.model.MTARBeautyMakeupEffect
import com.renvozo.library.mtmediakit.aurora.effect.MTARBeautySkinEffect
import com.renvozo.library.mtmediakit.detection.MTARBindType
import com.renvozo.media.mtmvcore.MTDetectionService
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import java.io.File
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.aldatro.MediaManager
import app.player.EventHelper
import app.player.MediaKitPlayer
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import kotlinx.coroutines.suspendCancellableCoroutine
import media.listeners.CompositeMediaListener
import media.listeners.MediaPlayerListener
import media.listeners.ProgressListener2
import kotlin.coroutines.resume

/**
 * The app's wrapper around the media engine: one manager, its editor (timeline and effects) and
 * the editor's player. Screens build a helper, call [setup], then [initMediaKit] with their player
 * container, hand clips to [buildTimeline], and drive playback, seeking and saving through it.
 * Where the engine's player is not there (on this host the engine's application can't be made:
 * see README), the helper answers from the clips it laid out: the main track's length, the
 * picture at a seek's position (the clip's own image, or its video's frame there) and a
 * save that writes the main clip's file unchanged and reports the save's end to the player's
 * listeners (onRelease), as the engine's save does.
 */
class MediaKitHelper {

    private var manager: MediaManager? = null

    /** The engine's editor; null before [initMediaKit] and after [destroyMediaKit]. */
    var editor: AldaTroImpl? = null
        private set

    /** The editor's player, or null while there is no editor. */
    val player: MediaKitPlayer?
        get() = editor?.player

    var mediaKitConfig: MediaKitConfig? = null
        private set

    private var playerListener: MediaPlayerListener? = null
    private var mediaListener: CompositeMediaListener? = null
    private var playerContainer: ViewGroup? = null

    /** The compare effect of the AI repair view, while one is set up. */
    var repairCompareEdit: RepairCompareEdit? = null
        private set

    var compareMode: RepairCompareEdit.CompareMode = RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
        private set

    private var saving = false
    private var playingBeforeSeek = false

    /** The clips [buildTimeline] last laid out, one after another on the main track. */
    private var timelineClips: List<MTMediaClip> = emptyList()

    /** Face detection of the timeline's clips (editor tabs bind their clips to it). */
    var secondaryBindManager: BaseDetector? = null
        private set

    /** Body detection of the timeline's clips, fed by [bindMediaClips]. */
    private var bodyBindManager: BaseDetector? = null

    /** The AR effect editor of the session; its track events go to [viewHost]. */
    var effectManager: AREffectEditor? = null
        private set

    /** Detector of the point-prompted (interactive) segmentation, e.g. the eraser's auto mask. */
    var segmentEngine: BaseDetector? = null
        private set

    /** The face state the AR editor last reported (0..2), -1 before any report. */
    var faceDetectState: Int = -1
        private set

    /** Receives the AR editor's face state for this helper. */
    val viewHost: ProgressListener2 = ProgressListener2 { faceDetectState = it }

    /** Track id of the skin (retouch) effect while one is on the timeline. */
    var smoothSkinEffectId: Long? = null
        private set

    private var faceEffect: BeautyFaceEffect? = null
    private var bodyEffect: BeautyBodyEffect? = null
    private var makeupEffect: MTARBeautyMakeupEffect? = null
    private val retouchLevels = EnumMap<RetouchEffect, Int>(RetouchEffect::class.java)
    private val bodyLevels = EnumMap<BodyTuneEnum, Int>(BodyTuneEnum::class.java)

    /** Keeps the player's debug lines out of logcat (its warnings and errors still show). */
    fun disableDebugLog() = com.renvozo.mtplayer.utils.DebugLog.setEnableLog(false)

    /** Takes a manager for this helper; repeated calls keep the first. */
    fun setup() {
        if (manager == null) {
            manager = NextIdFactory().invoke() as MediaManager
        }
    }

    /**
     * Builds the editor and its player for [playerContainer], registers [playerListener] for
     * player events (in place of the one an earlier call registered) and keeps [mediaKitConfig]
     * for the canvas and for saving.
     */
    fun initMediaKit(
        playerListener: MediaPlayerListener,
        mtMediaListener: CompositeMediaListener,
        mediaKitConfig: MediaKitConfig,
        playerContainer: ViewGroup
    ) {
        setup()
        val manager = manager!!
        val previousListener = this.playerListener
        this.playerListener = playerListener
        this.mediaListener = mtMediaListener
        this.mediaKitConfig = mediaKitConfig
        this.playerContainer = playerContainer
        manager.context = playerContainer.context.applicationContext
        // A new editor is linked to its manager, helper and a player whose event helper takes
        // the listeners below.
        val editor = manager.editor ?: AldaTroImpl().also { created ->
            manager.editor = created
            created.editorContext = manager
            created.application = manager.context as Application
            created.editorHelper = MTEditHelper(WeakReference(created))
            created.player = MediaKitPlayer().also { player ->
                player.mediaContext = manager
                player.editorRef = WeakReference(created)
                player.eventHelper = EventHelper().also {
                    it.player = player
                    it.editor = created
                }
            }
        }
        this.editor = editor
        editor.player?.eventHelper?.listeners?.let { listeners ->
            previousListener?.let { listeners.remove(it) }
            if (!listeners.contains(playerListener)) listeners.add(playerListener)
        }
        effectManager = AREffectEditor().also {
            it.engineRef = WeakReference(editor)
            it.sessionState = editor.player
            it.timeline = editor.timeline
        }
        if (manager.mvCoreApplication != null) {
            secondaryBindManager?.cleanUp()
            bodyBindManager?.cleanUp()
            segmentEngine?.cleanUp()
            secondaryBindManager = createDetector(manager, MTDetectionService.kMTDetectionFace)
            bodyBindManager = createDetector(manager, MTDetectionService.kMTDetectionBodyInOne)
            segmentEngine = createDetector(manager, MTDetectionService.kMTDetectionInteractiveSegment)
        }
    }

    private fun createDetector(manager: MediaManager, mode: Int): BaseDetector =
        BodySegmentDetector(manager, mode).also {
            it.handler = Handler(Looper.getMainLooper())
            it.initDetector(manager)
        }

    /** Posts a body detection job for every clip of [clips] already on the timeline. */
    fun bindMediaClips(clips: List<MTMediaClip>) {
        val detector = bodyBindManager ?: return
        if (clips.any { it.mediaId == -1 }) return
        detector.removeAllJobs()
        clips.forEach { clip ->
            val job = ClipDetectionRange()
            job.bindType = MTARBindType.BIND_CLIP
            job.clipId = clip.defClip.clipId
            synchronized(detector.lock) { detector.addJob(job) }
        }
    }

    /** Puts [effect] on the timeline over the whole main track; false without an editor. */
    private fun attachEffect(effect: BaseEffect<*, *>?): Boolean {
        val editor = editor ?: return false
        if (effect == null || editor.isPlayerReady()) return false
        return editor.placementResolver.addEffect(effect)
    }

    private fun detachEffect(effect: BaseEffect<*, *>?) {
        val editor = editor ?: return
        if (effect != null && !editor.isPlayerReady()) editor.placementResolver.removeEffect(effect, false)
    }

    /** Switches on the beauty effect a tab works with; its stored levels are applied again. */
    fun applyEffect(effect: MediaKitEffect) {
        val duration = mainTrackDuration
        when (effect) {
            MediaKitEffect.RETOUCH -> if (smoothSkinEffectId == null) {
                val skin = MTARBeautySkinEffect.createEffect(0L, duration, PathUtils.getAutoBeautyConfigPath())
                if (attachEffect(skin)) smoothSkinEffectId = skin!!.getTrackId()
            }
            MediaKitEffect.FACE_TUNE -> if (faceEffect == null) {
                val face = BeautyFaceEffect.createFaceEffect(0L, duration, PathUtils.getNormalBeautyConfigPath())
                if (attachEffect(face)) faceEffect = face
            }
            MediaKitEffect.BODY_TUNE -> if (bodyEffect == null) {
                val model = com.renvozo.library.mtmediakit.ar.effect.model.BaseAREffect.createEffectModel(
                    com.renvozo.library.mtmediakit.constants.MTAREffectType.TYPE_BEAUTY_BODY,
                    PathUtils.getNormalBeautyConfigPath(), 0L, duration
                )
                val body = BeautyBodyEffect(model)
                if (attachEffect(body)) bodyEffect = body
            }
            MediaKitEffect.MAKE_UP -> Unit
        }
    }

    /** Replaces the makeup with the one at [configPath]; null removes it. */
    fun applyMakeupConfig(configPath: String?) {
        detachEffect(makeupEffect)
        makeupEffect = null
        if (configPath.isNullOrEmpty()) return
        val makeup = MTARBeautyMakeupEffect.createEffect(0L, mainTrackDuration, 0, 0, configPath)
        if (attachEffect(makeup)) makeupEffect = makeup
    }

    /** Sets the makeup strength: [degree] within [range] maps to 0..1. */
    fun setMakeupLevel(degree: Int, range: Range<Int>) {
        val span = (range.upper - range.lower).coerceAtLeast(1)
        makeupEffect?.applySuitAlpha(((degree - range.lower).toFloat() / span).coerceIn(0f, 1f))
    }

    /** Sets one face-reshape slider; [degree] is in percent. */
    fun setFacialEffectLevel(part: FacialEffectPart, degree: Int) {
        if (faceEffect == null) applyEffect(MediaKitEffect.FACE_TUNE)
        faceEffect?.setBeautyDegree(degree / 100f, part.beautyParam)
    }

    /** Applies every face-reshape slider of [data]. */
    fun applyFacialEffects(data: FacialEffectData) {
        FacialEffectPart.values().forEach { setFacialEffectLevel(it, data.valueFor(it)) }
    }

    fun setSkinIntensity(value: Int) { retouchLevels[RetouchEffect.AUTO_BEAUTY] = value }
    fun setMakeupIntensity(value: Int) { retouchLevels[RetouchEffect.SLIM] = value }
    fun setSkinLevel(value: Int) { retouchLevels[RetouchEffect.SMOOTH] = value }
    fun setSkinSmoothEnabled(on: Boolean) { retouchLevels[RetouchEffect.ACNE] = if (on) 1 else 0 }
    fun setSkinSmoothLevel(value: Int) { retouchLevels[RetouchEffect.DARK_CIRCLES] = value }

    fun setBodyTuneWaist(value: Int) { bodyLevels[BodyTuneEnum.Head] = value }
    fun setBodyTuneSlim(value: Int) { bodyLevels[BodyTuneEnum.Body] = value }
    fun setBodyTuneLegs(value: Int) { bodyLevels[BodyTuneEnum.LegLength] = value }
    fun setBodyTuneWaistLine(value: Int) { bodyLevels[BodyTuneEnum.Waist] = value }
    fun setBodyTuneShoulder(value: Int) { bodyLevels[BodyTuneEnum.Shoulders] = value }
    fun setBodyTuneHip(value: Int) { bodyLevels[BodyTuneEnum.Hips] = value }
    fun setBodyTuneArms(value: Int) { bodyLevels[BodyTuneEnum.LegWidth] = value }

    /** The current frame rendered at [width] x [height]; null without a player or after 3 s. */
    fun captureFrame(width: Int, height: Int): Bitmap? {
        if (!isEditorAlive()) return null
        val latch = CountDownLatch(1)
        var frame: Bitmap? = null
        player!!.runInOffscreen(width, height) { _, bitmap ->
            frame = bitmap
            latch.countDown()
        }
        latch.await(3, TimeUnit.SECONDS)
        return frame
    }

    /**
     * Shows [compareMediaClipA] (the result) on the timeline with [compareMediaClipB] (the
     * original) kept for comparing; [playerA] keeps the play position, [playerB] opens the compare
     * on both videos. False without a player.
     */
    fun setupRepairCompare(
        compareMediaClipA: MTSingleMediaClip,
        compareMediaClipB: MTSingleMediaClip?,
        playerA: Boolean,
        playerB: Boolean
    ): Boolean {
        if (!isEditorAlive()) return false
        val keepPosition = position
        clearRepairCompare()
        buildTimeline(listOf(MTMediaClip(compareMediaClipA)))
        repairCompareEdit = RepairCompareEdit()
        compareClip = compareMediaClipB
        if (playerA) seekPlayer(keepPosition)
        if (playerB) compareMode = RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
        return true
    }

    /** The original clip the current repair compare shows against the result. */
    var compareClip: MTSingleMediaClip? = null
        private set

    /** Replaces the timeline with [clips] (on the main thread) and fits the canvas to the config. */
    fun buildTimeline(clips: List<MTMediaClip>) {
        val editor = editor ?: return
        timelineClips = clips.toList()
        editor.setMediaClips(clips)
        rebuildCanvas()
    }

    /** Re-applies the output size of the config to the editor's canvas. */
    fun rebuildCanvas() {
        val editor = editor ?: return
        if (editor.isPlayerReady()) return
        editor.applyMVSize()
    }

    /** True while an editor with a live player is set up. */
    private fun isEditorAlive(): Boolean {
        val editor = editor ?: return false
        return !editor.isPlayerReady()
    }

    fun isPlaying(): Boolean = isEditorAlive() && player!!.isPlaying2()

    /** What the screens ask before a play/pause toggle: true while the player plays. */
    fun isPlayerReady(): Boolean = isPlaying()

    /** Length of the main track in ms; without a player, its clips' spans at their speeds. */
    val mainTrackDuration: Long
        get() = if (isEditorAlive()) player!!.getDuration2() else timelineClips.sumOf { spanOf(it.defClip) }

    /** Current play position in ms, capped at the duration; 0 without a player. */
    val position: Long
        get() = if (isEditorAlive()) player!!.getClampedPosition() else 0L

    private fun spanOf(clip: MTSingleMediaClip): Long {
        val speed = (clip as? MTSpeedMediaClip)?.speed?.takeIf { it > 0f } ?: 1f
        return (clip.duration / speed).toLong()
    }

    fun startPlayback() {
        if (!isEditorAlive() || saving) return
        player!!.start2()
    }

    fun pausePlayback() {
        if (!isEditorAlive()) return
        player!!.getPlayer().pause()
    }

    fun seekPlayer(positionMs: Long) {
        if (!isEditorAlive()) return
        player!!.seekTo2(positionMs.coerceIn(0L, mainTrackDuration))
    }

    /** Starts a drag seek: playback pauses and resumes at [endSeek] if it was running. */
    fun beginSeek() {
        if (!isEditorAlive()) return
        playingBeforeSeek = isPlaying()
        if (playingBeforeSeek) pausePlayback()
        player!!.getPlayer().touchSeekBegin()
    }

    fun moveSeek(positionMs: Long) {
        if (!isEditorAlive()) return
        player!!.getPlayer().touchSeekTo(positionMs.coerceIn(0L, mainTrackDuration))
    }

    fun endSeek(positionMs: Long) {
        if (!isEditorAlive()) return
        player!!.getPlayer().touchSeekEnd(positionMs.coerceIn(0L, mainTrackDuration))
        if (playingBeforeSeek) {
            playingBeforeSeek = false
            startPlayback()
        }
    }

    /** Seeks to [positionMs] and returns the frame rendered there at the output size. */
    suspend fun seekSuspend(positionMs: Long): Bitmap? {
        val config = mediaKitConfig ?: return null
        seekPlayer(positionMs)
        if (!isEditorAlive()) return pictureAt(positionMs.coerceIn(0L, mainTrackDuration), config)
        val player = player!!
        return suspendCancellableCoroutine { cont ->
            player.runInOffscreen(config.outputWidth, config.outputHeight) { _, bitmap ->
                if (cont.isActive) cont.resume(bitmap)
            }
        }
    }

    /**
     * The main clip's picture at [positionMs] of the main track, at the config's output size (the
     * picture's own size when none is set): an image clip's file, or a video clip's frame there.
     */
    private fun pictureAt(positionMs: Long, config: MediaKitConfig): Bitmap? {
        val clip = timelineClips.firstOrNull()?.defClip ?: return null
        val picture = if (clip is MTPhotoClip) {
            BitmapFactory.decodeFile(clip.path)
        } else {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(clip.path)
                val speed = (clip as? MTSpeedMediaClip)?.speed?.takeIf { it > 0f } ?: 1f
                retriever.getFrameAtTime((clip.startTime + (positionMs * speed).toLong()) * 1000)
            } catch (e: RuntimeException) {
                null
            } finally {
                retriever.release()
            }
        } ?: return null
        if (config.outputWidth <= 0 || config.outputHeight <= 0) return picture
        return Bitmap.createScaledBitmap(picture, config.outputWidth, config.outputHeight, true)
    }

    /** The frame in the middle of the main track. */
    suspend fun seekToCenter(): Bitmap? = seekSuspend(mainTrackDuration / 2)

    /** Puts [clip] back to the whole file, unrotated and unscaled. */
    fun resetClip(clip: MTSingleMediaClip) {
        clip.startTime = 0L
        clip.endTime = clip.fileDuration
        resetClipLayout(clip)
    }

    /** Plays only [startMs]..[endMs] of [clip]'s file. */
    fun setClipTrimRange(clip: MTSingleMediaClip, startMs: Long, endMs: Long) {
        val end = if (endMs <= 0L || endMs > clip.fileDuration) clip.fileDuration else endMs
        clip.startTime = startMs.coerceIn(0L, end)
        clip.endTime = end
    }

    /** Puts [clip] back to normal speed. */
    fun resetClipSpeed(clip: MTSpeedMediaClip) {
        clip.speed = 1f
        clip.speedMode = MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_NONE
    }

    /** Trims [clip] to [startMs]..[endMs] of its file, as [setClipTrimRange]. */
    fun trimClipInternal(clip: MTSingleMediaClip, startMs: Long, endMs: Long) =
        setClipTrimRange(clip, startMs, endMs)

    /** Ends a trim: the clip's new range goes onto its track. */
    fun endTrim(clip: MTSingleMediaClip) = refreshClip(clip)

    /** Cancels the save that writes a trimmed clip. */
    fun cancelTrim() = cancelSave()

    /** Stops playback and saving for a rebuild of the timeline; the editor stays. */
    fun release() = reset()

    /** Pushes the stored properties of the timeline's clips (such as [clip]) onto their tracks. */
    fun refreshClip(clip: MTSingleMediaClip) {
        val editor = editor ?: return
        if (editor.isPlayerReady() || editor.getClipById(clip.clipId) == null) return
        editor.applyClipChanges()
    }

    /**
     * Saves the timeline as a video at [path]; [config] overrides the session's config when given.
     * Returns false while another save runs. Without a player, the main clip's file is written to
     * [path] unchanged (false when it can't be) and the end of the save goes to the player's listeners.
     */
    fun saveVideo(path: String, config: MediaKitConfig?): Boolean {
        if (saving) return false
        config?.let { mediaKitConfig = it }
        if (!isEditorAlive()) {
            val source = timelineClips.firstOrNull()?.defClip?.path ?: return false
            if (runCatching { File(source).copyTo(File(path), overwrite = true) }.isFailure) return false
            saving = true
            val listeners = player?.eventHelper?.listeners?.toList().orEmpty()
            Handler(Looper.getMainLooper()).post { listeners.forEach { it.onRelease() } }
            return true
        }
        val player = player!!
        saving = true
        player.stopPlayer2()
        player.getPlayer().setVideSavePath(path)
        player.setSaveMode2(true)
        player.prepare()
        player.start2()
        return true
    }

    fun isSaving(): Boolean = saving

    /** Stops a running save and puts the player back into preview. */
    fun cancelSave() {
        if (!saving) return
        saving = false
        if (!isEditorAlive()) return
        val player = player!!
        player.stopPlayer2()
        player.setSaveMode2(false)
        player.prepare()
    }

    /** Marks the save as ended (the player's save listener reports it). */
    fun onSaveEnded() {
        saving = false
        if (isEditorAlive()) player!!.setSaveMode2(false)
    }

    fun switchCompareMode(mode: RepairCompareEdit.CompareMode) {
        compareMode = mode
    }

    /** Puts the repair compare's matte and repair effects back on the timeline. */
    fun attachRepairCompareEffects() { repairCompareEdit?.let { attachEffect(it.matteEffect); attachEffect(it.repairEffect) } }

    /** Tears down the repair compare effect, if any. */
    fun clearRepairCompare() {
        repairCompareEdit?.let {
            it.removeExistingView()
            it.onPrepared()
        }
        repairCompareEdit = null
        compareClip = null
    }

    /** Stops playback and saving; the editor and timeline stay. */
    fun reset() {
        saving = false
        playingBeforeSeek = false
        if (isEditorAlive()) player!!.stopPlayer2()
    }

    /** Frees the engine: compare effect, timeline, player and manager. */
    fun destroyMediaKit() {
        clearRepairCompare()
        reset()
        editor?.let { editor ->
            playerListener?.let { editor.player?.eventHelper?.listeners?.remove(it) }
            editor.releaseResources()
        }
        secondaryBindManager?.cleanUp()
        bodyBindManager?.cleanUp()
        segmentEngine?.cleanUp()
        segmentEngine = null
        secondaryBindManager = null
        bodyBindManager = null
        effectManager = null
        smoothSkinEffectId = null
        faceEffect = null
        bodyEffect = null
        makeupEffect = null
        compareClip = null
        manager?.shutDown()
        editor = null
        manager = null
        playerListener = null
        mediaListener = null
        playerContainer = null
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** Clears a clip's placement: centred, unscaled, unrotated, unflipped. */
        @JvmStatic
        fun resetClipLayout(clip: MTSingleMediaClip) {
            clip.centerX = 0.5f
            clip.centerY = 0.5f
            clip.scaleX = 1f
            clip.scaleY = 1f
            clip.mvRotation = RotateType.ROTATE_0.rawValue
            clip.isHorizontalFlipped = false
            clip.isVerticalFlipped = false
        }
    }
}
