package com.lormeren.video.business.save

import android.content.Context
import android.app.Activity
import android.view.TextureView
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.ShareUtils
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.LoggerProvider

/**
 * State of the save screen: the saved media, its video preview (Exo first, MT as fallback when
 * Exo fails), the play/progress state and the toast dialog shown after a video studio save.
 */
class SaveStateHolder(
    private val editingRepository: EditingRepository,
) : BasicStateHolder() {

    private val _saveData = MutableStateFlow<SaveData?>(editingRepository.saveData)
    val saveData: StateFlow<SaveData?> = _saveData

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying

    private val _videoCurrentPos = MutableStateFlow(0L)
    val videoCurrentPos: StateFlow<Long> = _videoCurrentPos

    private val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration

    /** True once the first video frame is drawn, so the cover image can go. */
    private val _hideCover = MutableStateFlow(false)
    val hideCover: StateFlow<Boolean> = _hideCover

    /** Null: the toast dialog does not apply; false: already shown once; true: show it. */
    private val _showToastDialogType = MutableStateFlow<Boolean?>(null)
    val showToastDialogType: StateFlow<Boolean?> = _showToastDialogType

    /** Set by Continue editing: the screen goes back to the editor it was opened over, which holds the work. */
    private val _goEdit = MutableStateFlow(false)
    val goEdit: StateFlow<Boolean> = _goEdit

    var albumUris: Array<String>? = null
        set(value) {
            field = value
            Logger.info(LoggerProvider.logger(), TAG, { SaveStateLookupAction(value?.joinToString(), 0).invoke().toString() })
        }

    private var player: VideoPlayer? = null
    private var textureView: TextureView? = null
    private var usingMtFallback = false
    private var progressJob: Job? = null

    fun getSharePlatforms(): List<SharePlatform> = SharePlatform.values().toList()

    fun updateShowToastDialogState(type: Boolean?) {
        _showToastDialogType.value = type
    }

    fun hideDialog() {
        _showToastDialogType.value = false
    }

    fun clickItem() {
        hideDialog()
    }

    /** Shares the saved media to the platform; false when there is nothing to share or it failed. */
    fun shareTo(activity: Activity, platform: SharePlatform): Boolean {
        val data = _saveData.value ?: return false
        val path = data.saveUri.path ?: return false
        return ShareUtils.shareMedia(activity, platform, path, data.type)
    }

    fun clickShareItem(platform: SharePlatform) {
        Logger.info(LoggerProvider.logger(), TAG) { "clickShareItem platform=${platform.analyticsName}" }
        pause()
    }

    fun clickGoEdit() {
        Logger.info(LoggerProvider.logger(), TAG) { "clickGoEdit" }
        pause()
        _goEdit.value = true
    }

    fun clickGoExport() {
        Logger.info(LoggerProvider.logger(), TAG) { "clickGoExport" }
        pause()
    }

    /** Play/pause toggle of the preview. */
    fun updateIsPlaying() {
        val current = player ?: return
        if (current.isPlaying) current.pause() else current.play()
    }

    fun updateCurrentPlayPos(position: Long) {
        _videoCurrentPos.value = position
        player?.seekTo(position)
    }

    fun pause() {
        Logger.info(LoggerProvider.logger(), TAG) { pauseMessage(this) }
        player?.pause()
    }

    /**
     * Takes the preview's view; the player itself is made once its surface is available
     * (onSurfaceTextureAvailable).
     */
    fun initPlayer(context: Context, textureView: TextureView) {
        this.textureView = textureView
    }

    fun play() {
        player?.play()
    }

    fun destroy() {
        releasePlayer()
    }

    fun onSurfaceTextureAvailable(textureView: TextureView) {
        this.textureView = textureView
        val current = player
        if (current != null) {
            current.setTextureView(textureView)
            return
        }
        val data = _saveData.value
        if (data == null || data.type != MediaType.VIDEO) {
            Logger.info(LoggerProvider.logger(), TAG, { SaveStateDescriptionB().invoke().toString() })
            return
        }
        usingMtFallback = false
        val path = data.saveUri.toString()
        // The player prepares its source on creation; setDataSource is its teardown call.
        player = ExoVideoPlayer(textureView.context, textureView, data.saveUri, path, Callbacks(path)).also {
            it.play()
        }
    }

    fun onSurfaceTextureSizeChanged(width: Int, height: Int) {
        textureView?.let { player?.setTextureView(it) }
    }

    fun onSurfaceTextureDestroyed() {
        Logger.info(LoggerProvider.logger(), TAG) { onSurfaceTextureDestroyedMessage(this) }
        releasePlayer()
        textureView = null
    }

    fun onSurfaceTextureUpdated() {
        if (!_hideCover.value) _hideCover.value = true
    }

    private fun releasePlayer() {
        progressJob?.cancel()
        progressJob = null
        // setDataSource tears the player down; release then drops its surface.
        player?.setDataSource("release")
        player?.release()
        player = null
        _isPlaying.value = false
    }

    /** Polls the player position while it plays. */
    private fun startProgressTimer() {
        if (progressJob?.isActive == true) return
        Logger.info(LoggerProvider.logger(), TAG, { SaveStateDescriptionA().invoke().toString() })
        progressJob = viewModelScope.launch {
            while (isActive) {
                player?.let { _videoCurrentPos.value = it.position }
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    private fun switchToMt(path: String, positionMs: Long) {
        val view = textureView ?: return
        player?.setDataSource("exo failed")
        player?.release()
        usingMtFallback = true
        Logger.warn(LoggerProvider.logger(), TAG, { SaveStateNameFunction(path, positionMs).invoke().toString() })
        player = MtVideoPlayer(view.context, view, path, Callbacks(path)).also {
            it.seekTo(positionMs)
            it.play()
        }
    }

    /**
     * Player events, in the order the players report them: onReleased is the first rendered
     * frame, onPrepared the end of playback, onProgress an Exo error (position, error code name),
     * onError an MT error.
     */
    private inner class Callbacks(private val path: String) : PlayerCallbacks {
        override fun onReleased() {
            _hideCover.value = true
        }

        override fun onDurationChanged(durationMs: Long) {
            SaveStateTimestampAction(this@SaveStateHolder).invoke(durationMs)
        }

        override fun onError(message: String) {
            Logger.error(LoggerProvider.logger(), TAG, { SaveStateDispatchAction(path, 0, message, this@SaveStateHolder).invoke().toString() })
            releasePlayer()
        }

        override fun onPrepared() {
            _isPlaying.value = false
            _videoCurrentPos.value = _videoDuration.value
        }

        override fun onSeekTo(positionMs: Long) {
            _videoCurrentPos.value = positionMs
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            Logger.info(LoggerProvider.logger(), TAG) { "videoSize=${width}x$height" }
        }

        override fun onProgress(positionMs: Long, durationText: String) {
            SaveStateJoinFunction(path, this@SaveStateHolder).invoke(durationText, positionMs)
        }

        override fun onPlayingChanged(isPlaying: Boolean) {
            _isPlaying.value = isPlaying
            if (isPlaying) startProgressTimer() else progressJob?.cancel()
        }
    }

    companion object {
        private const val TAG = "SaveStateHolder"
        private const val PROGRESS_INTERVAL_MS = 50L

        @JvmStatic
        fun createTimer(): String = "start progress timer"

        @JvmStatic
        fun initPlayerIgnoredMessage(): String = "initPlayer ignored: no video to play"

        @JvmStatic
        fun setAlbumUrisMessage(uris: String?): String = "setAlbumUris uris=$uris"

        @JvmStatic
        fun fallbackToMtMessage(positionMs: Long, path: String): String =
            "Exo failed, fallback to MT at position=$positionMs path=$path"

        @JvmStatic
        fun playMessage(holder: SaveStateHolder): String = "play on ${holder.player?.name}"

        @JvmStatic
        fun pauseMessage(holder: SaveStateHolder): String = "pause on ${holder.player?.name}"

        @JvmStatic
        fun onSurfaceTextureDestroyedMessage(holder: SaveStateHolder): String =
            "onSurfaceTextureDestroyed on ${holder.player?.name}"

        @JvmStatic
        fun handleTerminalPlaybackFailureMessage(path: String, message: String, holder: SaveStateHolder): String =
            "playback failed on ${holder.player?.name} (mtFallback=${holder.usingMtFallback}) path=$path error=$message"

        /** Exo failed: retry once on the MT player from the same position; MT failing is terminal. */
        @JvmStatic
        fun onExoPlaybackFailed(holder: SaveStateHolder, path: String, message: String, positionMs: Long): Any {
            if (holder.usingMtFallback) {
                Logger.error(LoggerProvider.logger(), TAG, { SaveStateDispatchAction(path, 0, message, holder).invoke().toString() })
                holder.releasePlayer()
            } else {
                holder.switchToMt(path, positionMs)
            }
            return Unit
        }

        @JvmStatic
        fun onMtPlayerPrepared(durationMs: Long?, holder: SaveStateHolder): Any {
            holder._videoDuration.value = durationMs ?: 0L
            return Unit
        }
    }
}
