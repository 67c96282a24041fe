/*
 * Runs the magnifier for one drag gesture. It captures the rendered frame once and then redraws
 * the loupe from that frame every time the tip, the stroke, the mask overlay, the stroke width or
 * the colour changes, until its coroutine is cancelled. If no frame can be captured, it clears the
 * loupe and its job reference and hands playback back to the state holder at once.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.Pair

internal suspend fun startMagnifierRendering(
    previewSizePx: Long,
    screen: EraserVideoScreen,
    loupeJobRef: EraserJobHolder,
    loupePlaybackRef: EraserFlagHolder,
    lifecycleOwner: LifecycleOwner,
    loupeBitmap: MutableState<ImageBitmap?>,
    maskOverlayBitmapRt: State<Bitmap?>,
    strokeWidthPxRt: State<Float>,
    brushColorRt: State<Color>,
    brushTipTracked: MutableState<Offset?>,
    currentStroke: MutableState<List<Offset>>,
    videoSize: State<Pair<Int, Int>>,
) {
    // Any exception from the capture is treated the same as a null frame.
    val bitmap = try {
        screen.stateHolder.captureRenderedFrameForMagnifier()
    } catch (e: Exception) {
        null
    }

    if (bitmap == null) {
        loupeBitmap.value = null
        loupeJobRef.job = null
        // Playback resumes only if it was playing when the gesture paused it and the screen is
        // still resumed; the flag is reset either way so it is not reused by a later gesture.
        val shouldResume = loupePlaybackRef.flag &&
            lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        loupePlaybackRef.flag = false
        screen.stateHolder.resumePlaybackAfterLoupeGesture(shouldResume)
        return
    }

    // snapshotFlow emits a new state whenever any of the Compose states read in the block changes,
    // and each state is rendered by LoupeFrameCollector from the same captured frame.
    try {
        snapshotFlow {
            MagnifierRenderState(
                tip = brushTipTracked.value,
                strokePoints = currentStroke.value,
                maskOverlay = maskOverlayBitmapRt.value,
                strokeWidthPx = strokeWidthPxRt.value,
                strokeColor = brushColorRt.value.toArgb(),
            )
        }.collect(
            LoupeFrameCollector(
                previewSizePx = previewSizePx,
                bitmap = bitmap,
                videoSize = videoSize,
                loupeBitmap = loupeBitmap,
            ),
        )
    } finally {
        // The captured frame is recycled whenever collection ends, including when the coroutine is
        // cancelled.
        bitmap.recycle()
    }

    loupeBitmap.value = null
    loupeJobRef.job = null
}
