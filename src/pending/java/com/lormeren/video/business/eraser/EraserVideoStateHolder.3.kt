package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.AppGlobals
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitClipInfo
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogSettings
import java.io.File
import java.util.concurrent.CancellationException

class EraserVideoStateHolder : BasicStateHolder() {
    internal var mediaPropertyInfo: MediaPropertyInfo? = null

    internal var showOriginalInMain: Boolean = false

    private var switchMainJob: Job? = null

    internal val mediaKitHelper = MediaKitHelper()

    internal val _playbackIsPlaying = MutableStateFlow(false)

    private val _previewCompareUiRefreshTick = MutableStateFlow(0L)

    internal val _showRemoveLoadingDialog = MutableStateFlow(false)

    internal val _removeSubmitting = MutableStateFlow(false)

    internal val _removeProgress = MutableStateFlow(0f)

    internal val _lastRemoveFailure = MutableStateFlow<Throwable?>(null)

    private val _currentAigcMsgId = MutableStateFlow<String?>(null)

    private fun applyResultToMainTimeline(item: EraserResultItem) {
        showOriginalInMain = false
        // Cancel any earlier switch so an older result cannot finish after this one and overwrite
        // the timeline.
        switchMainJob?.cancel()
        val trigger = viewModelScope.launch(Dispatchers.Main) {
            try {
                setupResultCompareTimeline(item, resetManualMask = true)
            } catch (e: Throwable) {
                // Cancelling switchMainJob surfaces here as a cancellation, and
                // kotlinx.coroutines.CancellationException is an alias of this class on the JVM.
                // Rethrowing it ends the job quietly instead of logging it as a failure.
                if (e is CancellationException) throw e
                Logger.d(
                    LogSettings.current(),
                    "EraserVideoStateHolder",
                    { "applyResultToMainTimeline failed: ${e.message.orEmpty()}" },
                    2,
                )
            }
        }
        // Keep the handle so the next call can cancel this switch.
        switchMainJob = trigger
    }

    internal fun applyShowOriginalCompareMode(show: Boolean) {
        showOriginalInMain = show
        mediaKitHelper.switchCompareMode(
            if (show) {
                RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
            } else {
                RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO
            },
        )
        // StateFlow drops values equal to the current one, so a counter makes every call emit,
        // even when the compare mode did not change.
        _previewCompareUiRefreshTick.value += 1L
        _playbackIsPlaying.value = mediaKitHelper.isPlayerReady
    }

    private fun beginBackgroundRemoveProgress() {
        // Every field goes back to its starting state so no progress, failure or message id from
        // an earlier removal shows in the new dialog.
        _removeSubmitting.value = false
        _showRemoveLoadingDialog.value = true
        _removeProgress.value = 0f
        _lastRemoveFailure.value = null
        _currentAigcMsgId.value = null
    }

    /** Builds the auto-add mask on the frame at [playPositionMs]; the base mask's size wins over the frame's. */
    private suspend fun buildAutoAddMask(
        baseMask: Bitmap?,
        points: List<PointF>,
        previewContentMinPx: Float,
        playPositionMs: Long,
    ): Bitmap {
        val frame = captureDetectFrame(playPositionMs)
        // The base mask's size wins so new strokes line up with pixels already in it. The frame is
        // still captured, so a failed capture fails the whole call.
        val frameWidth = baseMask?.width ?: frame.width
        val frameHeight = baseMask?.height ?: frame.height
        val strokeWidthPx = resolveMaskStrokeWidthPx(frameWidth, frameHeight, previewContentMinPx)
        val segmentPoints = buildSegmentNormalizedPoints(points)
        return withContext(Dispatchers.Default) {
            // Draw on a mutable copy so the caller's base mask is left unchanged.
            val mask = baseMask?.copy(Bitmap.Config.ARGB_8888, true)
                ?: Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                strokeWidth = strokeWidthPx
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            val path = Path()
            segmentPoints.forEachIndexed { index, point ->
                val x = point.x * frameWidth
                val y = point.y * frameHeight
                // With no points the path stays empty and the mask is returned without a new
                // stroke.
                if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            Canvas(mask).drawPath(path, paint)
            mask
        }
    }

    private fun buildDetectExtendId(media: MediaItem.VideoItem): String {
        // Any dots in the id or the modified date become underscores.
        return "eraser_video_${media.id}_${media.dateModified}".replace('.', '_')
    }

    private fun buildEraserProjectName(tab: EraserVideoRemoveTab?): String {
        val tabNameRes = when (tab) {
            null -> 2131886590
            EraserVideoRemoveTab.AutoDetect -> 2131887166
            EraserVideoRemoveTab.AutoAdd -> 2131887164
            EraserVideoRemoveTab.Manual -> 2131887159
        }
        return "${AppGlobals.context().getString(2131886426)} - ${AppGlobals.context().getString(tabNameRes)}"
    }

    /** Subsamples the stroke and clamps every point into the normalized 0..1 range. */
    private fun buildSegmentNormalizedPoints(points: List<PointF>): Array<PointF> {
        return subsampleStrokePointsForSegment(points)
            .map { PointF(it.x.coerceIn(0f, 1f), it.y.coerceIn(0f, 1f)) }
            .toTypedArray()
    }

    /** Returns null for a blank path, a missing local file, or a clip without a speed clip. */
    internal suspend fun buildVideoClipBundle(path: String): EraserVideoClipBundle? {
        if (path.isBlank()) return null
        val uri = runCatching { Uri.parse(path) }.getOrNull()
        val scheme = uri?.scheme
        // Strings with any other scheme, or none, are treated as plain file paths.
        val isUriPath = scheme == "content" || scheme == "file" || scheme == "http" || scheme == "https"
        if (scheme == "file") {
            val filePath = uri?.path
            if (filePath.isNullOrBlank() || !MediaUtils.isFileExists(filePath)) return null
        } else if (!isUriPath && !MediaUtils.isFileExists(path)) {
            return null
        }
        val info = MediaPropertyInfo.load(AppGlobals.context(), path, MediaType.VIDEO)
        // A non-null scheme means the parse succeeded, so uri is non-null here.
        val clipUri = if (isUriPath) uri!! else Uri.fromFile(File(path))
        val source = UriMediaSource(clipUri, path, MediaType.VIDEO, info.durationMs, info.width, info.height)
        val clipInfo = MediaKitClipInfo(0, source, 0L, clipStartMs = 0L, clipEndMs = info.durationMs)
        val current = mediaPropertyInfo
        // An output size that is already loaded wins, so a new clip keeps the current output size.
        val outputWidth = current?.displayWidth ?: info.displayWidth
        val outputHeight = current?.displayHeight ?: info.displayHeight
        val clip = clipInfo.bindMediaClip(
            AppGlobals.context(),
            outputWidth.coerceAtLeast(1),
            outputHeight.coerceAtLeast(1),
        ) ?: return null
        (clip.defClip as? MTVideoClip)?.setOriMusic(MusicValue(1.0f))
        val speedClip = clip.defClip as? MTSpeedMediaClip ?: return null
        return EraserVideoClipBundle(clip, speedClip, info)
    }

    private suspend fun captureDetectFrame(positionMs: Long): Bitmap {
        // Negative positions are clamped to 0. A null frame becomes an exception.
        val bitmap = mediaKitHelper.captureFrame(positionMs.coerceAtLeast(0L))
        return bitmap ?: throw IllegalStateException("capture frame failed")
    }
}
