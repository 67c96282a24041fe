package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.nordadex.konnect.logger.Logger
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LogConfig

class EraserVideoStateHolder : BasicStateHolder() {

    internal val multiTaskRepository = MultiTaskRepository()
    internal val mediaKitHelper = MediaKitHelper()

    private var bindTaskJob: Job? = null
    private var boundTaskId: String? = null
    private var entryDraftTaskId: String? = null
    private var saveExportJob: Job? = null
    private var trimCancelRequested = false

    private val maskFrames = LinkedHashMap<Int, EraserMaskFrame>()
    private val magnifierFrameMutex = Mutex()
    private val _manualMaskReady = MutableStateFlow(false)
    private val _videoSize = MutableStateFlow<Pair<Int, Int>?>(null)
    private val _lastRemoveFailure = MutableStateFlow<Throwable?>(null)
    private val _isVideoTrimming = MutableStateFlow(false)
    private var activeMaskFrameId: Int? = null
    private val _currentMaskOverlay = MutableStateFlow<Bitmap?>(null)

    // Converts the bitmap into a binary ALPHA_8 mask; returns null when fewer than 16 pixels are set.
    private fun Bitmap.toBinaryAlphaMaskOrNull(): Bitmap? {
        val source = this
        if (source.width <= 0 || source.height <= 0) return null
        return if (source.config == Bitmap.Config.ALPHA_8) {
            // When the source is already a mutable ALPHA_8 bitmap it is binarized in place and
            // returned, so the caller's bitmap changes; otherwise a mutable copy is made.
            val dst = if (source.isMutable) source else source.copy(Bitmap.Config.ALPHA_8, true)
            val bytes = ByteBuffer.allocate(dst.byteCount).also { dst.copyPixelsToBuffer(it) }.array()
            var active = 0
            var y = 0
            while (y < source.height) {
                var x = 0
                // Rows are addressed by rowBytes, not width, so any row padding is skipped and
                // left as it is.
                var offset = y * dst.rowBytes + x
                while (x < source.width) {
                    if ((bytes[offset].toInt() and 0xFF) > 0) {
                        bytes[offset] = 0xFF.toByte()
                        active++
                    } else {
                        bytes[offset] = 0
                    }
                    x++
                    offset++
                }
                y++
            }
            // Under 16 set pixels counts as no mask. The in-place buffer is then never written
            // back, so a mutable source keeps its original pixels.
            if (active < 16) {
                if (dst !== source) dst.recycle()
                null
            } else {
                dst.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
                dst
            }
        } else {
            val dst = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ALPHA_8).apply { density = source.density }
            val bytes = ByteArray(dst.byteCount)
            val row = IntArray(source.width)
            var active = 0
            for (y in 0 until source.height) {
                source.getPixels(row, 0, source.width, 0, y, source.width, 1)
                for (x in 0 until source.width) {
                    val pixel = row[x]
                    val alpha = pixel ushr 24
                    // A pixel counts only if it is not fully transparent and its brightest channel
                    // is above zero, so opaque black stays unset.
                    val intensity = if (alpha == 0) 0 else maxOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
                    if (intensity > 0) {
                        // -1 is the byte 0xFF, a fully set mask pixel.
                        bytes[y * dst.rowBytes + x] = -1
                        active++
                    }
                }
            }
            if (active < 16) {
                dst.recycle()
                null
            } else {
                dst.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
                dst
            }
        }
    }

    private fun Uri.toLocalPathOrRaw(raw: String): String {
        // Only file URIs map to a filesystem path. Other schemes, or a file URI with no path, fall
        // back to the raw string.
        return if (scheme == "file") path ?: raw else raw
    }

    private fun updateCurrentMaskOverlayForFrame(frameId: Int) {
        // An unknown frame id clears both the active frame and the overlay.
        val frame = maskFrames[frameId]
        activeMaskFrameId = frame?.frameId
        _currentMaskOverlay.value = frame?.maskBitmapSnapshot
    }

    internal fun updateCurrentMaskOverlayForPosition(positionMs: Long) {
        updateCurrentMaskOverlayForFrame(resolveFrameId(positionMs))
    }

    private fun updateManualMaskReady() {
        _manualMaskReady.value = maskFrames.isNotEmpty()
    }

    fun bindToMultiTask(taskId: String?) {
        if (taskId.isNullOrBlank()) return
        // Already bound to this task and still observing it.
        if (boundTaskId == taskId && bindTaskJob?.isActive == true) return
        boundTaskId = taskId
        val bean = multiTaskRepository.getTask(taskId)?.bean as? EraserTaskBean
        val uiData = multiTaskRepository.findUiData(taskId) ?: multiTaskRepository.loadUiData(taskId)
        if (bean != null && uiData != null) {
            if (uiData.state != MultiTaskState.SUCCESS) {
                // A task that has not yet succeeded is remembered as the entry draft. The
                // collector below clears it once that task reaches SUCCESS.
                entryDraftTaskId = taskId
            }
            restoreFromTaskBean(bean, uiData)
        } else {
            Logger.g(LogConfig.current(), TAG) { "bindToMultiTask: no eraser task data for $taskId" }
        }
        // Rebinding replaces the previous collector, so only one task is observed at a time.
        bindTaskJob?.cancel()
        bindTaskJob = viewModelScope.launch(Dispatchers.Main) {
            multiTaskRepository.taskStates.collect {
                val current = multiTaskRepository.findUiData(taskId) ?: return@collect
                if (current.state == MultiTaskState.SUCCESS && entryDraftTaskId == taskId) {
                    entryDraftTaskId = null
                }
            }
        }
    }

    fun cancelEraserExport() {
        saveExportJob?.cancel()
        saveExportJob = null
    }

    fun cancelTrimming() {
        if (_isVideoTrimming.value) {
            // The flag is set before asking MediaKit to cancel; any error from cancelTrim is
            // swallowed.
            trimCancelRequested = true
            runCatching { mediaKitHelper.cancelTrim() }
        }
    }

    /**
     * The mutex keeps magnifier captures from overlapping. A missing video size or a failed
     * capture returns null.
     */
    suspend fun captureRenderedFrameForMagnifier(): Bitmap? = magnifierFrameMutex.withLock {
        val size = _videoSize.value ?: return@withLock null
        val (width, height) = scalePreserveLongSide(
            size.first.coerceAtLeast(1),
            size.second.coerceAtLeast(1),
            MAGNIFIER_FRAME_MAX_SIDE
        )
        runCatching {
            // Each side is kept at 2 pixels or more.
            mediaKitHelper.captureFrame(width.coerceAtLeast(2), height.coerceAtLeast(2))
        }.onFailure { e ->
            Logger.g(LogConfig.current(), TAG) { "captureRenderedFrameForMagnifier failed: $e" }
        }.getOrNull()
    }

    fun clearRemoveFailure() {
        _lastRemoveFailure.value = null
    }

    companion object {
        private const val TAG = "EraserVideoStateHolder"
        private const val MAGNIFIER_FRAME_MAX_SIDE = 420
    }

}
