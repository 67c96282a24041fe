package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.PointF
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.utils.toastShort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import logging.LoggerProvider

/**
 * Holds the eraser editor state: per-frame masks keyed by frame id, the overlay shown for the
 * current frame, and one-shot UI events.
 */
class EraserVideoStateHolder : BasicStateHolder() {

    val backEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val guideReportEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val feedbackEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val playPauseEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    val _previewPositionMs = MutableStateFlow(0L)

    private val _editorMode =
        MutableStateFlow<EraserVideoEditorMode>(EraserVideoEditorMode.Manual)
    val _maskSegmentBusy = MutableStateFlow(false)
    private val _segmentAnalyzeProgress = MutableStateFlow(0f)

    private val maskFrames = LinkedHashMap<Int, EraserMaskFrame>()
    private var activeMaskFrameId: Int? = null
    private val _currentMaskOverlay = MutableStateFlow<Bitmap?>(null)

    var mediaPropertyInfo: MediaPropertyInfo? = null

    private val _currentManualMaskSignature = MutableStateFlow<String?>(null)
    private val _forceFullMaskOverlayWarning = MutableStateFlow(false)

    /**
     * Maps a play position to a mask key. With a 40 ms frame, 1000 ms gives frame 25. If the frame
     * duration is not positive, the position in ms is the key. Negative results become 0.
     */
    private fun resolveFrameId(positionMs: Long): Int {
        val frameMs = frameDurationMs()
        return if (frameMs > 0L) {
            (positionMs / frameMs).toInt().coerceAtLeast(0)
        } else {
            positionMs.toInt().coerceAtLeast(0)
        }
    }

    /**
     * A null or filtered-out bitmap deletes the stored mask for the frame and always clears the
     * overlay. A kept mask updates the overlay only in Manual mode.
     */
    private suspend fun applyMaskFrame(frameId: Int, positionMs: Long, bitmap: Bitmap?) {
        val filteredMask =
            withContext(Dispatchers.Default) { bitmap.toBinaryAlphaMaskOrNull() }
        // The full-coverage check runs off the main thread before any state changes.
        val forceFullWarning = if (filteredMask != null) {
            withContext(Dispatchers.Default) { filteredMask.isFullyPainted() }
        } else {
            false
        }
        activeMaskFrameId = frameId
        _currentManualMaskSignature.value = null
        if (filteredMask != null) {
            maskFrames[frameId] = EraserMaskFrame(positionMs, filteredMask, frameId)
            if (_editorMode.value == EraserVideoEditorMode.Manual) {
                _currentMaskOverlay.value = filteredMask
            }
        } else {
            maskFrames.remove(frameId)
            _currentMaskOverlay.value = null
        }
        updateManualMaskReady()
        // A mask that covers the whole frame gets a warning toast.
        if (forceFullWarning) {
            LoggerProvider.logger.info("EraserVideoStateHolder") {
                "applyMaskFrame full mask frameId=$frameId, positionMs=$positionMs"
            }
            val warningHint = AppContextHolder.context.getString(
                R.string.elite_editor_otu_deselect_warning_text,
            )
            toastShort(warningHint)
        }
    }

    private suspend fun applyMaskStroke(
        points: List<PointF>,
        mode: EraserDrawMode,
        previewContentMinPx: Float,
        playPositionMs: Long,
    ) {
        // A stroke that arrives while another is still being applied is dropped, not queued.
        if (_maskSegmentBusy.value) return
        if (_editorMode.value != EraserVideoEditorMode.Manual) return
        val info = mediaPropertyInfo ?: return

        _maskSegmentBusy.value = true
        _segmentAnalyzeProgress.value = 0f

        try {
            val frameId = resolveFrameId(playPositionMs)
            val currentMask = maskFrames[frameId]?.maskBitmap
            // With no stored mask, the mask takes the video's real size, at least 1 px per side.
            val maskWidth = currentMask?.width ?: info.realWidth.coerceAtLeast(1)
            val maskHeight = currentMask?.height ?: info.realHeight.coerceAtLeast(1)
            val maskStrokePx =
                resolveMaskStrokeWidthPx(maskWidth, maskHeight, previewContentMinPx)
            LoggerProvider.logger.info("EraserVideoStateHolder") {
                "applyMaskStroke start, mode=$mode, frameId=$frameId, " +
                    "mask=${maskWidth}x${maskHeight}, points=${points.size}, " +
                    "maskStrokePx=$maskStrokePx"
            }

            val maskBitmap = when (mode) {
                EraserDrawMode.AutoAdd -> buildAutoAddMask(
                    baseMask = currentMask,
                    points = points,
                    previewContentMinPx = previewContentMinPx,
                    playPositionMs = playPositionMs,
                )

                // Only ManualAdd paints coverage on this path. AutoRemove and ManualRemove both
                // erase.
                EraserDrawMode.AutoRemove,
                EraserDrawMode.ManualAdd,
                EraserDrawMode.ManualRemove,
                    -> {
                    withContext(Dispatchers.Default) {
                        paintOnMask(
                            base = currentMask,
                            width = maskWidth,
                            height = maskHeight,
                            points = points,
                            isAdd = mode == EraserDrawMode.ManualAdd,
                            strokeWidthPx = maskStrokePx,
                        )
                    }
                }
            }
            // If the stroke produced no mask, this removes the frame's stored mask.
            applyMaskFrame(
                frameId = frameId,
                positionMs = playPositionMs,
                bitmap = maskBitmap,
            )
        } catch (t: Throwable) {
            LoggerProvider.logger.error("EraserVideoStateHolder") {
                "applyMaskStroke failed: ${t.message.orEmpty()}"
            }
        }

        // Because the catch above takes every Throwable, this reset also runs after a failed
        // stroke, so later strokes are not blocked.
        _maskSegmentBusy.value = false
        _segmentAnalyzeProgress.value = 0f
    }

}
