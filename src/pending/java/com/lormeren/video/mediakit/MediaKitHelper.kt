package com.lormeren.video.mediakit

import android.graphics.Bitmap
import android.view.ViewGroup
import app.aldatro.AldaTroImpl
import app.aldatro.MediaManager
import app.player.MediaKitPlayer
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import kotlinx.coroutines.suspendCancellableCoroutine
import media.listeners.CompositeMediaListener
import media.listeners.MediaPlayerListener
import kotlin.coroutines.resume

/**
 * The app's wrapper around the media engine: one manager, its editor (timeline and effects) and
 * the editor's player. Screens build a helper, call [setup], then [initMediaKit] with their player
 * container, hand clips to [buildTimeline], and drive playback, seeking and saving through it.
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

    /** Takes a manager for this helper; repeated calls keep the first. */
    fun setup() {
        if (manager == null) {
            manager = NextIdFactory().invoke() as MediaManager
        }
    }

    /**
     * Builds the editor and its player for [playerContainer], registers [playerListener] for
     * player events and keeps [mediaKitConfig] for the canvas and for saving.
     */
    fun initMediaKit(
        playerListener: MediaPlayerListener,
        mtMediaListener: CompositeMediaListener,
        mediaKitConfig: MediaKitConfig,
        playerContainer: ViewGroup
    ) {
        setup()
        val manager = manager!!
        this.playerListener = playerListener
        this.mediaListener = mtMediaListener
        this.mediaKitConfig = mediaKitConfig
        this.playerContainer = playerContainer
        manager.context = playerContainer.context.applicationContext
        val editor = manager.editor ?: AldaTroImpl().also { manager.editor = it }
        this.editor = editor
        editor.player?.eventHelper?.listeners?.let { listeners ->
            if (!listeners.contains(playerListener)) listeners.add(playerListener)
        }
    }

    /** Replaces the timeline with [clips] (on the main thread) and fits the canvas to the config. */
    fun buildTimeline(clips: List<MTMediaClip>) {
        val editor = editor ?: return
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
    fun isPlayerReady(): Boolean {
        val editor = editor ?: return false
        return !editor.isPlayerReady()
    }

    fun isPlaying(): Boolean = isPlayerReady() && player!!.isPlaying2()

    /** Length of the main track in ms; 0 without a player. */
    val mainTrackDuration: Long
        get() = if (isPlayerReady()) player!!.getDuration2() else 0L

    /** Current play position in ms, capped at the duration; 0 without a player. */
    val position: Long
        get() = if (isPlayerReady()) player!!.getClampedPosition() else 0L

    fun startPlayback() {
        if (!isPlayerReady() || saving) return
        player!!.start2()
    }

    fun pausePlayback() {
        if (!isPlayerReady()) return
        player!!.getPlayer().pause()
    }

    fun seekPlayer(positionMs: Long) {
        if (!isPlayerReady()) return
        player!!.seekTo2(positionMs.coerceIn(0L, mainTrackDuration))
    }

    /** Starts a drag seek: playback pauses and resumes at [endSeek] if it was running. */
    fun beginSeek() {
        if (!isPlayerReady()) return
        playingBeforeSeek = isPlaying()
        if (playingBeforeSeek) pausePlayback()
        player!!.getPlayer().touchSeekBegin()
    }

    fun moveSeek(positionMs: Long) {
        if (!isPlayerReady()) return
        player!!.getPlayer().touchSeekTo(positionMs.coerceIn(0L, mainTrackDuration))
    }

    fun endSeek(positionMs: Long) {
        if (!isPlayerReady()) return
        player!!.getPlayer().touchSeekEnd(positionMs.coerceIn(0L, mainTrackDuration))
        if (playingBeforeSeek) {
            playingBeforeSeek = false
            startPlayback()
        }
    }

    /** Seeks to [positionMs] and returns the frame rendered there at the output size. */
    suspend fun seekSuspend(positionMs: Long): Bitmap? {
        if (!isPlayerReady()) return null
        val player = player!!
        val config = mediaKitConfig ?: return null
        seekPlayer(positionMs)
        return suspendCancellableCoroutine { cont ->
            player.runInOffscreen(config.outputWidth, config.outputHeight) { _, bitmap ->
                if (cont.isActive) cont.resume(bitmap)
            }
        }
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

    /** Pushes the stored properties of the timeline's clips (such as [clip]) onto their tracks. */
    fun refreshClip(clip: MTSingleMediaClip) {
        val editor = editor ?: return
        if (editor.isPlayerReady() || editor.getClipById(clip.clipId) == null) return
        editor.applyClipChanges()
    }

    /**
     * Saves the timeline as a video at [path]; [config] overrides the session's config when given.
     * Returns false without a player or while another save runs.
     */
    fun saveVideo(path: String, config: MediaKitConfig?): Boolean {
        if (!isPlayerReady() || saving) return false
        config?.let { mediaKitConfig = it }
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
        if (!isPlayerReady()) return
        val player = player!!
        player.stopPlayer2()
        player.setSaveMode2(false)
        player.prepare()
    }

    /** Marks the save as ended (the player's save listener reports it). */
    fun onSaveEnded() {
        saving = false
        if (isPlayerReady()) player!!.setSaveMode2(false)
    }

    fun switchCompareMode(mode: RepairCompareEdit.CompareMode) {
        compareMode = mode
    }

    /** Tears down the repair compare effect, if any. */
    fun clearRepairCompare() {
        repairCompareEdit?.let {
            it.removeExistingView()
            it.onPrepared()
        }
        repairCompareEdit = null
    }

    /** Stops playback and saving; the editor and timeline stay. */
    fun reset() {
        saving = false
        playingBeforeSeek = false
        if (isPlayerReady()) player!!.stopPlayer2()
    }

    /** Frees the engine: compare effect, timeline, player and manager. */
    fun destroyMediaKit() {
        clearRepairCompare()
        reset()
        editor?.let { editor ->
            playerListener?.let { editor.player?.eventHelper?.listeners?.remove(it) }
            editor.releaseResources()
        }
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
