package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.nio.ByteBuffer
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import logging.AppLog.logI
import logging.AppLog.logW

class EraserVideoStateHolder : BasicStateHolder() {

    private lateinit var mediaKitHelper: MediaKitHelper

    private lateinit var _videoSize: MutableStateFlow<Pair<Int, Int>?>
    private lateinit var _playbackDurationMs: MutableStateFlow<Long>
    private lateinit var _playbackPositionMs: MutableStateFlow<Long>
    private lateinit var _playbackIsPlaying: MutableStateFlow<Boolean>

    private var removeJob: Job? = null
    private var isResultCompareInit = false
    private var currentClip: MTSpeedMediaClip? = null
    private var currentMainVideoPath: String? = null
    private var mediaPropertyInfo: MediaPropertyInfo? = null
    private var showOriginalInMain = false

    // Picks evenly spaced points so that at most maxPoints remain, always keeping the first and last point.
    private fun subsampleStrokePointsForSegment(points: List<PointF>, maxPoints: Int = 64): List<PointF> {
        if (points.size <= maxPoints) return points
        if (maxPoints < 2) return points.take(2)
        val lastIndex = points.lastIndex
        val out = ArrayList<PointF>(maxPoints)
        for (i in 0 until maxPoints) {
            // Integer division spreads the picks evenly and puts i = maxPoints - 1 exactly on
            // lastIndex. For 100 points and maxPoints 64, i = 32 gives 32 * 99 / 63 = 50, and i =
            // 63 gives 99. Because points.size > maxPoints here, the step is above 1, so no index
            // repeats.
            val idx = (i * lastIndex / (maxPoints - 1).coerceAtLeast(1))
                .coerceIn(0, lastIndex)
            out.add(points[idx])
        }
        return out
    }

    private suspend fun switchMainTimelineTo(
        path: String,
        resultItem: EraserResultItem?,
        resetManualMask: Boolean,
    ) {
        withContext(Dispatchers.Main) {
            // Any compare session is torn down first, so it is gone even when the switch below
            // bails out.
            if (isResultCompareInit || mediaKitHelper.repairCompareEdit != null) {
                mediaKitHelper.clearRepairCompare()
                isResultCompareInit = false
            }
            // A result that cannot be made available locally leaves the current timeline and state
            // untouched.
            if (resultItem != null && !ensureLocalResultExists(resultItem.videoPath, resultItem.serverUrl)) {
                logW("EraserVideoStateHolder") {
                    "switchMainTimelineTo skipped: result unavailable path=$path"
                }
                return@withContext
            }
            val bundle = buildVideoClipBundle(path)
            if (bundle == null) {
                logW("EraserVideoStateHolder") { "switchMainTimelineTo skipped: invalid path=$path" }
                return@withContext
            }

            val wasPlaying = mediaKitHelper.isPlayerReady()
            val targetDurationUs = bundle.clipProperty.duration.coerceAtLeast(0L)
            // Clamps the current position into the new clip, so switching to a shorter clip does
            // not seek past its end.
            val seekUs = mediaKitHelper.getPosition().coerceIn(0L, targetDurationUs)
            mediaKitHelper.buildTimeline(listOf(bundle.mediaClip), keepPlayState = wasPlaying, seekPositionUs = seekUs)
            currentClip = bundle.speedClip
            currentMainVideoPath = path
            mediaPropertyInfo = bundle.clipProperty
            // Each dimension is floored at 1, so observers never receive a zero width or height.
            _videoSize.value = bundle.clipProperty.realWidth.coerceAtLeast(1) to
                bundle.clipProperty.realHeight.coerceAtLeast(1)
            // A zero or negative timeline duration falls back to the clip's own duration.
            _playbackDurationMs.value = mediaKitHelper.getMainTrackDuration2().takeIf { it > 0L } ?: bundle.clipProperty.duration
            _playbackPositionMs.value = seekUs
            _playbackIsPlaying.value = mediaKitHelper.isPlayerReady()

            // The manual mask is cleared only when the caller asks. Otherwise it carries over to
            // the new timeline.
            if (resetManualMask) {
                resetMaskSegmentPipeline()
                resetMaskState()
            }
            logI("EraserVideoStateHolder") {
                "switchMainTimelineTo path=$path, showOriginal=$showOriginalInMain, wasPlaying=$wasPlaying, seekPosition=$seekUs"
            }
        }
    }
    private fun Bitmap.toAigcMaskBitmap(preserveConfidence: Boolean = false): Bitmap {
        val argbPixels = IntArray(width * height)
        var softPixelCount = 0
        if (config == Bitmap.Config.ALPHA_8) {
            val byteBuffer = ByteBuffer.allocate(byteCount)
            copyPixelsToBuffer(byteBuffer)
            val alphaBytes = byteBuffer.array()
            // Rows can be padded, so bytes are indexed by rowBytes, not width. The "and 0xFF"
            // turns the signed byte into 0..255.
            val rowStride = rowBytes
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val alpha = alphaBytes[y * rowStride + x].toInt() and 0xFF
                    // Partially transparent pixels are only counted for the log and never change
                    // the output.
                    if (alpha in 1..254) {
                        softPixelCount++
                    }
                    // Without preserveConfidence the mask is binary: alpha 128 becomes 255 and
                    // only 0 stays 0. With it, 128 stays 128.
                    val mapped = if (preserveConfidence) alpha else if (alpha > 0) 255 else 0
                    argbPixels[y * width + x] = Color.rgb(mapped, mapped, mapped)
                }
            }
        } else {
            val source = IntArray(width)
            for (y in 0 until height) {
                getPixels(source, 0, width, 0, y, width, 1)
                for (x in source.indices) {
                    val pixel = source[x]
                    // ushr gives alpha as 0..255 with no sign extension.
                    val alpha = pixel ushr 24
                    val intensity = if (alpha == 0) {
                        0
                    } else {
                        // Intensity is the brightest channel: (10, 200, 50) gives 200. Fully
                        // transparent pixels count as 0 whatever their colour.
                        max(Color.red(pixel), max(Color.green(pixel), Color.blue(pixel)))
                    }
                    if (intensity in 1..254) {
                        softPixelCount++
                    }
                    val mapped = if (preserveConfidence) intensity else if (intensity > 0) 255 else 0
                    argbPixels[y * width + x] = Color.rgb(mapped, mapped, mapped)
                }
            }
        }

        // The output is an opaque grayscale bitmap where white marks masked pixels.
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        resultBitmap.density = density
        resultBitmap.setPixels(argbPixels, 0, resultBitmap.width, 0, 0, resultBitmap.width, resultBitmap.height)
        logI("EraserVideoStateHolder") {
            "toAigcMaskBitmap input=$config/density=$density, output=${resultBitmap.config}/density=${resultBitmap.density}/mutable=${resultBitmap.isMutable}, preserveConfidence=$preserveConfidence, softPixels=$softPixelCount"
        }
        return resultBitmap
    }
    private fun Bitmap.toAlphaOnlyMask(): Bitmap {
        if (config == Bitmap.Config.ALPHA_8) {
            return copy(Bitmap.Config.ALPHA_8, true)
        }

        val buffer = ByteArray(width * height)
        val source = IntArray(width)
        var softPixelCount = 0
        for (y in 0 until height) {
            getPixels(source, 0, width, 0, y, width, 1)
            for (x in source.indices) {
                val pixel = source[x]
                val alpha = ((pixel ushr 24) and 0xFF)
                val intensity = if (alpha == 0) {
                    0
                } else {
                    max(Color.red(pixel), max(Color.green(pixel), Color.blue(pixel)))
                }
                if (intensity in 1..254) {
                    softPixelCount++
                }
                // Intensity becomes the alpha byte. 255 is stored as -1 and reads back as 255.
                buffer[y * width + x] = intensity.toByte()
            }
        }

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).apply {
            density = this@toAlphaOnlyMask.density
        }
        result.copyPixelsFromBuffer(ByteBuffer.wrap(buffer))
        logI("EraserVideoStateHolder") {
            alphaOnlyMaskDescription(softPixelCount)
        }
        return result
    }

    private fun Bitmap.alphaOnlyMaskDescription(softPixelCount: Int): String {
        return "toAlphaOnlyMask source=$width" +
            "x$height/${config}/density=${density}, softPixels=$softPixelCount"
    }

    private companion object {
        fun describePreparedManualRemove(
            videoItem: MediaItem.VideoItem,
            maskFrames: List<EraserMaskFrame>,
            downloadPath: String,
        ): String {
            return "submitManualRemove start uri=${videoItem.uri}, maskFrames=${maskFrames.map { it.frameId }}, downloadPath=$downloadPath"
        }

        fun startManualRemoveJob(
            stateHolder: EraserVideoStateHolder,
            videoItem: MediaItem.VideoItem,
            maskFrames: List<EraserMaskFrame>,
            downloadPath: String,
        ) {
            // Progress starts before the job exists, and the job is kept in removeJob so a second
            // submit can detect it. The launch is tied to viewModelScope, so the work is cancelled
            // when the holder is cleared.
            stateHolder.beginBackgroundRemoveProgress()
            stateHolder.removeJob = stateHolder.viewModelScope.launch(Dispatchers.Default) {
                stateHolder.runManualRemove(videoItem, maskFrames, downloadPath)
            }
        }

        fun trimInProgressSkipMessage(): String {
            return "submitRemoveProcessing skipped: trim in progress"
        }

        fun removeJobRunningSkipMessage(): String {
            return "submitRemoveProcessing skipped: removeJob already running"
        }
    }
}
