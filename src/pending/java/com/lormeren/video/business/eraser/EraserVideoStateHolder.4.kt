package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.konnect.logger.Logger
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerProvider
import media.listeners.MediaPlayerListener

class EraserVideoStateHolder : BasicStateHolder() {

    private val editingRepository = get<EditingRepository>()
    private val videoRemoveGateway = get<VideoRemoveMtaigcGateway>()

    internal var mediaPropertyInfo: MediaPropertyInfo? = null
    internal val _videoSize = MutableStateFlow<Pair<Int, Int>?>(null)
    internal val _playbackDurationMs = MutableStateFlow<Long>(0L)
    private val trimParams: TrimParams = TrimParams()
    internal val _isVideoTrimShowing = MutableStateFlow<Boolean>(false)
    internal val _isVideoTrimming = MutableStateFlow<Boolean>(false)

    internal var selectedVideo: MediaItem.VideoItem? = null

    companion object

    /** 播放器回调统一切回主线程处理 */
    private fun createEraserPlaybackListener(): MediaPlayerListener = object : MediaPlayerListener {
        override fun onVideoSizeChanged(width: Int, height: Int) = Unit
        override fun onBufferingUpdate(bufferingPositionMs: Long, bufferingIndex: Long) = Unit

        override fun onPlayerSaveProgressUpdate(position: Long, duration: Long) {

            // Progress reports without a positive duration are dropped and never reach
            // onExportProgress.
            if (duration <= 0) return
            // Each callback launches its own main-thread coroutine, so state flows are only
            // updated on Main.
            viewModelScope.launch(Dispatchers.Main) {
                onExportProgress(position, duration)
            }
        }

        override fun onSeekComplete() {
            viewModelScope.launch(Dispatchers.Main) {
                _previewState.update { it.copy(isBusy = false, isSeeking = false) }
            }
        }

        override fun onPlayerError(mediaType: Int, errorType: Long, errorCode: Int, errorMsg: String) = Unit
        override fun onPlayerStart() = Unit
        override fun onPlayerDurationChanged(curPosition: Long, duration: Long, loopDuration: Long) = Unit

        override fun onPlayerInfoStateChange(state: MTMediaPlayerStatus) {
            viewModelScope.launch(Dispatchers.Main) {
                // Only the RUNNING status counts as playing. Any other status sets it to false.
                _isPlaying.update { state == MTMediaPlayerStatus.MT_MEDIA_PLAYER_STATUS_RUNNING }
            }
        }

        override fun onPlayerSizeChanged(width: Int, height: Int) = Unit

        override fun onPlayerSaveCancel() {
            viewModelScope.launch(Dispatchers.Main) { onExportCanceled() }
        }

        override fun onPlayerStop() = Unit

        override fun onPlayerProgressUpdate(
            curPosition: Long,
            duration: Long,
            rawPosition: Long,
            rawDuration: Long
        ) {
            viewModelScope.launch(Dispatchers.Main) { onPlaybackProgress(curPosition, duration) }
        }

        override fun onPlayerSaveComplete() {
            viewModelScope.launch(Dispatchers.Main) { onExportCompleted() }
        }

        override fun onPlayerPause() = Unit
        override fun onPreviewBitmap(position: Long, bitmap: Bitmap) = Unit
        override fun onPlayerRotate(rotate: Int) = Unit
        override fun onPlaybackSpeedChanged(speed: Float) = Unit
        override fun onPlayerSeekRange(startTime: Int, endTime: Int) = Unit
        override fun onPlayerTimeChanged(audioPts: Int, videoPts: Int, playerTime: Long) = Unit
        override fun onPlayerLoop() = Unit
        override fun onPlayerVolumeChanged(volume: Float, muted: Boolean) = Unit
        override fun onBodyInfoChanged(bodyInfos: ArrayList<*>) = Unit
        override fun onFrameCaptured(position: Long, bitmap: Bitmap) = Unit
    }

    private fun currentTrimSourceDurationMs(): Long {
        // Falls back in order: the media property duration if positive, then the playback duration
        // if positive, then the selected video's duration, else 0. For example, a duration of 0
        // with a playback duration of 12000 gives 12000.
        return mediaPropertyInfo?.duration?.takeIf { it > 0L }
            ?: _playbackDurationMs.value.takeIf { it > 0L }
            ?: selectedVideo?.duration
            ?: 0L
    }

    /**
     * 本地结果文件可用性保障：
     *  - 存在且非空 → 直接 true。
     *  - 不存在但有 [serverUrl] → 从服务端重新下载到 [localPath]。
     *  - 不存在且无 serverUrl → false。
     */
    suspend fun ensureLocalResultExists(localPath: String, serverUrl: String?): Boolean {
        val file = File(localPath)
        // A zero-length file is treated as missing and goes on to redownload.
        if (file.exists() && file.length() > 0L) return true
        // A blank URL is handled like a null one, so no download is attempted.
        if (serverUrl.isNullOrBlank()) {
            Logger.warn(
                LoggerProvider.logger,
                "EraserVideoStateHolder"
            ) { "ensureLocalResultExists local missing and no serverUrl, path=$localPath" }
            return false
        }
        Logger.info(
            LoggerProvider.logger,
            "EraserVideoStateHolder"
        ) { "ensureLocalResultExists redownload from server url=$serverUrl -> $localPath" }
        return videoRemoveGateway.redownloadToLocal(serverUrl, localPath)
    }

    private fun exitTrimIfVideoWithinLimit() {
        val state = _isVideoTrimShowing.value
        val trimming = _isVideoTrimming.value
        // Acts only while the trim UI is showing and no trim is running, so an in-progress trim is
        // never closed from here.
        if (!state || trimming) return
        val duration = currentTrimSourceDurationMs()
        // An unknown duration of 0 leaves the trim UI as it is.
        if (duration <= 0L) return
        // A duration equal to the limit counts as within it and closes the trim UI.
        if (duration <= trimParams.lastDurationMs) {
            _isVideoTrimShowing.value = false
            Logger.info(
                LoggerProvider.logger,
                "EraserVideoStateHolder"
            ) { "exitTrimIfVideoWithinLimit duration=$duration<=limit=${trimParams.lastDurationMs}" }
        }
    }

    /** 将各帧 mask 转成 AIGC 用的 PNG 写入缓存目录，返回帧号与文件路径 */
    @Throws(FileNotFoundException::class)
    fun exportMaskFramesForAigc(frames: List<EraserMaskFrame>): List<ExportedMaskFrame> =
        frames.sortedBy { it.frameId }.map { frame ->
            val filename = "_eraser_mask_${frame.frameId}"
            // The file name depends only on frameId, so frames sharing an id write to the same
            // file. The result keeps ascending frameId order.
            val path = PathUtils.getImageCachePath("png", filename)
            val file = File(path)
            file.makeDirs()
            val src = frame.maskBitmapSnapshot
            val aigcBitmap = src.toAigcMaskBitmap()
            file.outputStream().use { out ->
                aigcBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            // Only a bitmap newly created by the conversion is recycled. The snapshot passed in is
            // left untouched.
            if (aigcBitmap !== src) aigcBitmap.recycle()
            ExportedMaskFrame(frameId = frame.frameId, maskImagePath = path)
        }

    /**
     * 读取导出文件的媒体信息（宽高 / 时长缺失时回退到当前画布尺寸与播放时长），
     * 通过 [MediaScanUtil.flushVideo] 写入图库，并把结果登记到编辑仓库。
     *
     * @return 图库路径；图库写入失败（uri 为 null）时返回 null。
     */
    suspend fun exportToGalleryAndApply(
        exportedPath: String,
    ): String? {
        // Reading the media info runs on IO. A null result makes every value below use its
        // fallback.
        val mediaInfo = withContext(Dispatchers.IO) {
            readMediaPropertyInfo(exportedPath)
        }
        val canvasWH = _videoSize.value
        // Width and height fall back independently. Width 1080 with height 0 takes the height from
        // the canvas size, or 0 if there is none.
        val fileWidth = if (mediaInfo != null && mediaInfo.realWidth > 0) mediaInfo.realWidth
        else canvasWH?.first ?: 0
        val fileHeight = if (mediaInfo != null && mediaInfo.realHeight > 0) mediaInfo.realHeight
        else canvasWH?.second ?: 0
        val fileDurationMs = if (mediaInfo != null && mediaInfo.duration > 0) mediaInfo.duration
        else _playbackDurationMs.value
        val file = File(exportedPath)
        Logger.info(
            LoggerProvider.logger,
            "EraserVideoStateHolder"
        ) {
            "exportToGalleryAndApply flush start path=$exportedPath " +
                "exists=${file.exists()} size=${file.length()} " +
                "${fileWidth}x$fileHeight duration=$fileDurationMs"
        }
        val flush = MediaScanUtil.flushVideo(
            path = exportedPath,
            videoDuration = fileDurationMs,
            dimension = intArrayOf(fileWidth, fileHeight),
        )
        Logger.info(
            LoggerProvider.logger,
            "EraserVideoStateHolder"
        ) { "exportToGalleryAndApply flush done galleryPath=${flush.first} uri=${flush.second}" }
        // Returning here leaves saveController unchanged, so a failed gallery write never
        // registers a result.
        if (flush.second == null) {
            Logger.warn(
                LoggerProvider.logger,
                "EraserVideoStateHolder"
            ) { "exportToGalleryAndApply gallery write failed (null MediaStore uri) exportedPath=$exportedPath" }
            return null
        }
        // The registered URI is parsed from the gallery path, not the MediaStore URI.
        editingRepository.saveController = SaveData(
            imageOrVideo = MediaType.VIDEO,
            uri = Uri.parse(flush.first),
            width = fileWidth,
            height = fileHeight,
            videoDuration = fileDurationMs,
        )
        return flush.first
    }

    /** 返回第一帧被完全涂满的 mask，没有则返回 null */
    private suspend fun findFullyPaintedMaskFrame(masks: List<EraserMaskFrame>): EraserMaskFrame? {
        // Checks frames in the given list order, so the result is the first fully painted frame in
        // that order.
        for (frame in masks) {
            if (frame.maskBitmapSnapshot.isFullyPaintedMask()) return frame
        }
        return null
    }

}
