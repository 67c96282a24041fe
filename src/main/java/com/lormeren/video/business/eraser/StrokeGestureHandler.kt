/*
 * Drives manual brush strokes on the preview. A drag start pauses playback, remembering whether it
 * was playing, seeds the stroke and the tip, and starts a new magnifier job. Each move appends to
 * the stroke. On end, a stroke of two or more points is normalised to the fitted video rect and
 * committed. End and cancel both clear the stroke and reset the loupe through
 * EraserCanvasContent.resetAndResumePlayback.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.LifecycleOwner
import kotlin.Pair
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun handleStrokeGestures(
    pointerScope: PointerInputScope,
    editorMode: State<EraserVideoEditorMode>,
    maskSegmentBusy: State<Boolean>,
    loupePlaybackRef: EraserFlagHolder,
    screen: EraserVideoScreen,
    brushTipTracked: MutableState<Offset?>,
    currentStroke: MutableState<List<Offset>>,
    loupeJobRef: EraserJobHolder,
    scope: CoroutineScope,
    lifecycleOwner: LifecycleOwner,
    loupeBitmap: MutableState<ImageBitmap?>,
    maskOverlayBitmapRt: State<Bitmap?>,
    strokeWidthPxRt: State<Float>,
    brushColorRt: State<Color>,
    previewSizePx: Long,
    videoSize: State<Pair<Int, Int>>,
) {
    // Mode and busy state are read once, when this function starts; if the condition fails, no
    // drag detection is installed at all.
    if (editorMode.value == EraserVideoEditorMode.Manual && !maskSegmentBusy.value) {
        // Any running magnifier job is cancelled before a new one is launched in scope, so only
        // one loupe renders at a time; loupeJobRef keeps the job so the reset on end or cancel can
        // reach it.
        pointerScope.detectDragGestures(
            onDragStart = { offset ->
                loupePlaybackRef.flag = screen.stateHolder.pausePlaybackForLoupeGestureIfPlaying()
                brushTipTracked.value = offset
                currentStroke.value = listOf(offset)
                loupeJobRef.job?.cancel()
                loupeJobRef.job = scope.launch {
                    // Gets the same Compose states the gesture writes, so the loupe follows the
                    // tip and the stroke as they change.
                    startMagnifierRendering(
                        previewSizePx,
                        screen,
                        loupeJobRef,
                        loupePlaybackRef,
                        lifecycleOwner,
                        loupeBitmap,
                        maskOverlayBitmapRt,
                        strokeWidthPxRt,
                        brushColorRt,
                        brushTipTracked,
                        currentStroke,
                        videoSize,
                    )
                }
            },
            onDragEnd = {
                if (currentStroke.value.size > 1) {
                    // The shorter side of the fitted rect is passed with the points, so the state
                    // holder can relate the on-screen brush width to the normalised stroke.
                    val fitRect = computeFitRect(previewSizePx, videoSize.value)
                    val scaleFactor = min(fitRect.width, fitRect.height)
                    // Stroke points are committed normalized to the fitted video rect.
                    val normalizedRect = computeFitRect(previewSizePx, videoSize.value)
                    // Each point becomes a 0..1 fraction of the fitted rect, clamped at the edges:
                    // x 500 with left 100 and width 800 gives 0.5.
                    val normalizedPoints = currentStroke.value.map { point ->
                        PointF(
                            ((point.x - normalizedRect.left) / normalizedRect.width).coerceIn(0f, 1f),
                            ((point.y - normalizedRect.top) / normalizedRect.height).coerceIn(0f, 1f),
                        )
                    }
                    // A stroke of a single point, such as a tap, is not committed; in either case
                    // the stroke is cleared and the loupe reset afterwards.
                    screen.stateHolder.commitStroke(normalizedPoints, scaleFactor)
                }
                currentStroke.value = emptyList()
                EraserCanvasContent.resetAndResumePlayback(loupeJobRef, loupePlaybackRef, lifecycleOwner, screen, brushTipTracked, loupeBitmap)
            },
            onDragCancel = {
                currentStroke.value = emptyList()
                EraserCanvasContent.resetAndResumePlayback(loupeJobRef, loupePlaybackRef, lifecycleOwner, screen, brushTipTracked, loupeBitmap)
            },
        ) { change, _ ->
            brushTipTracked.value = change.position
            // A new list is assigned rather than the old one changed, so Compose readers such as
            // the magnifier's snapshotFlow see the change.
            currentStroke.value = currentStroke.value + change.position
        }
    }
}
