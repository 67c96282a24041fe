package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.utils.preview.PreviewFramesManager
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.LoggerProvider

class EraserVideoStateHolder : BasicStateHolder() {

    companion object {
        private const val TAG = "EraserVideoStateHolder"

        private const val DEFAULT_CLIP_DURATION_MS = 60_000L
    }

    data class RemoveInput(
        val uri: Uri,
        val sourcePath: String,
        val sourceUrl: String?
    )

    data class PendingResultItem(
        val sourcePath: String,
        val mode: EraserVideoEditorMode,
        val tab: EraserVideoRemoveTab?,
        val maskSignature: String?
    )

    data class HandoffContext(
        val sourceUri: Uri,
        val taskPath: String,
        val taskType: String,
        val downloadPath: String,
        val videoUrl: String?,
        val aigcMsgId: String? = null,
        val maskImagePaths: List<String>? = null,
        val maskFrameIds: List<Int>? = null
    )

    private val _editorMode = MutableStateFlow(EraserVideoEditorMode.Auto)

    private var selectedVideo: MediaItem.VideoItem? = null
    private val previewFramesManager = PreviewFramesManager()

    private val _videoPreviewBitmaps = MutableStateFlow<List<Bitmap>>(emptyList())

    private val _isVideoTrimShowing = MutableStateFlow(false)
    private val _isVideoTrimming = MutableStateFlow(false)

    private val _playbackDurationMs = MutableStateFlow(0L)
    private val _playbackPositionMs = MutableStateFlow(0L)
    private val _playbackIsPlaying = MutableStateFlow(false)

    private val _removeSubmitting = MutableStateFlow(false)

    private val mediaKitHelper = MediaKitHelper()

    private var removeJob: Job? = null
    private var currentForegroundTaskId: String? = null

    private var previewTimeOffsetMs: Long = 0L
    private var currentMainVideoPath: String? = null
    private var showOriginalInMain: Boolean = false

    fun submitRemoveProcessing() {
        if (
            _isVideoTrimShowing.value ||
            _isVideoTrimming.value
        ) {
            LoggerProvider.getLogger().info(TAG) {
                "skip remove submit because trim flow is active, " +
                    "trimShowing=${_isVideoTrimShowing.value}, trimming=${_isVideoTrimming.value}"
            }
            return
        }
        // The lock covers three states: the flag, a running job and a foreground task id. Any one
        // of them blocks a second submit.
        if (_removeSubmitting.value || removeJob?.isActive == true || currentForegroundTaskId != null) {
            LoggerProvider.getLogger().info(TAG) {
                "skip remove submit because submit lock is active, " +
                    "submitting=${_removeSubmitting.value}, activeJob=${removeJob?.isActive}"
            }
            return
        }
        // The flag is set before dispatching, so a repeated call is rejected even before a job
        // exists.
        _removeSubmitting.value = true
        if (mediaKitHelper.isPlayerReady()) {
            // A failed pause is ignored so it cannot abort the submit.
            runCatching { mediaKitHelper.pausePlayback() }
            _playbackIsPlaying.value = false
        }

        when (_editorMode.value) {
            EraserVideoEditorMode.Manual -> submitManualRemove()
            EraserVideoEditorMode.Auto -> submitAutoRemove()
        }
    }

    fun toggleManualTimelinePlayback() {
        if (_playbackDurationMs.value <= 0L) return
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val shouldPause = mediaKitHelper.isPlayerReady()
                LoggerProvider.getLogger().info(TAG) {
                    "togglePlayback action=${if (shouldPause) "pause" else "play"}, " +
                        "path=$currentMainVideoPath, position=${mediaKitHelper.getPosition()}, " +
                        "showOriginal=$showOriginalInMain"
                }
                if (shouldPause) {
                    mediaKitHelper.pausePlayback()
                } else {
                    val currentPosition = mediaKitHelper.getPosition().coerceAtLeast(0L)
                    val duration = _playbackDurationMs.value
                    // A position within 50 ms of the end counts as finished, so play restarts from
                    // 0 instead of stopping at once.
                    if (duration > 0L && currentPosition >= duration - 50L) {
                        mediaKitHelper.seekPlayer(0L)
                        _playbackPositionMs.value = 0L
                    }
                    mediaKitHelper.startPlayback()
                }
            }
        }
    }

    fun updatePreviewFrame(timeOffsetMs: Long) {
        // The offset is stored before the early returns, so it is kept even when no video or
        // duration is set yet.
        previewTimeOffsetMs = timeOffsetMs
        val video = selectedVideo ?: return
        val duration = _playbackDurationMs.value
        if (duration <= 0L) return

        // The frame count rounds up so the last partial interval still gets a thumbnail, e.g.
        // 10_000 ms at a 3_000 ms offset gives 4 frames at 0, 3_000, 6_000 and 9_000 ms.
        val size = ceil(duration.toFloat() / previewTimeOffsetMs).toInt()
        val temp = mutableListOf<Bitmap>()
        for (i in 0 until size) {
            temp.add(previewFramesManager.getFrame(i * previewTimeOffsetMs, video))
        }
        _videoPreviewBitmaps.value = temp
    }

    inner class TrimParams {
        val positionOutput = MutableStateFlow(0L)
        /**
         * positionInput and durationInput are the same flow instances as the outputs, so a write
         * through either name is seen by both.
         */
        val positionInput = positionOutput
        val durationOutput = MutableStateFlow(DEFAULT_CLIP_DURATION_MS)
        val durationInput = durationOutput

        var lastDurationMs: Long = DEFAULT_CLIP_DURATION_MS

        // An untouched clip follows the new target duration; otherwise the clip is only clamped to maxDurationMs.
        fun updateRange(targetDurationMs: Long, maxDurationMs: Long) {
            val previousDuration = lastDurationMs
            lastDurationMs = targetDurationMs
            // A non-positive max means no limit beyond the target, e.g. target 30_000 with max
            // 20_000 gives a clip of 20_000.
            val safeMaxDuration = if (maxDurationMs > 0L) maxDurationMs else targetDurationMs
            val clipDuration = minOf(targetDurationMs, safeMaxDuration)
            // Untouched means position 0 and a duration still equal to the previous target.
            val shouldResetDefault = positionOutput.value == 0L &&
                durationOutput.value == previousDuration
            if (shouldResetDefault) {
                durationOutput.value = clipDuration
            } else if (maxDurationMs > 0L && durationOutput.value > maxDurationMs) {
                durationOutput.value = maxDurationMs
            }
            // The start position never exceeds the clip duration.
            if (positionOutput.value > durationOutput.value) {
                positionOutput.value = durationOutput.value
            }
        }
    }
}
