/*
 * Draws the eraser editor's video area as layers stacked in a Box: the video cover, the source
 * bitmap fitted to a video rectangle, the live brush stroke from touchPoints, an optional brush
 * preview and a loupe tile. Touch handling goes to handleStrokeGestures, which shares the job
 * holder, flag holder and loupe states created here. resetAndResumePlayback clears that shared
 * state and decides whether playback resumes. It runs when this content leaves composition and
 * whenever the mode leaves Manual or the editor becomes busy.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lormeren.video.business.editor.cover.VideoRenderCover
import app.theme.AppColors
import kotlin.Pair

/**
 * packedSize is read as a packed Color value for the stroke, and maskColor likewise for the
 * preview circle; brushSize is both the stroke width and the preview diameter.
 */
internal class EraserCanvasContent(
    private val packedSize: Long,
    private val brushSize: Float,
    private val screen: EraserVideoScreen,
    private val editorMode: State<EraserVideoEditorMode>,
    private val isBusy: State<Boolean>,
    private val sourceBitmap: State<Bitmap?>,
    private val appColors: AppColors,
    private val canvasSize: State<Pair<Int, Int>?>,
    private val playbackPosition: State<Long>,
    private val touchPoints: MutableState<List<Offset>>,
    private val loupeVisible: MutableState<Boolean>,
    private val maskColor: Long,
) {
    @Composable
    operator fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        val maxWidth = boxWithConstraintsScope.constraints.maxWidth
        val maxHeight = boxWithConstraintsScope.constraints.maxHeight
        // Keyed on the constraint sizes; each side is clamped to at least 1, so a zero-height
        // layout gives height 1 rather than an empty size.
        val viewSize =
            remember(maxWidth, maxHeight) {
                IntSize(
                    boxWithConstraintsScope.constraints.maxWidth.coerceAtLeast(1),
                    boxWithConstraintsScope.constraints.maxHeight.coerceAtLeast(1),
                )
            }
        val coroutineScope = rememberCoroutineScope()
        val lifecycleOwner = LocalLifecycleOwner.current
        // The gesture coroutine restarts only when its pointerInput keys change, so it reads the
        // current bitmap, colour and brush size through these updated states, not through values
        // captured when it started.
        val latestBitmap = rememberUpdatedState(this.sourceBitmap.value)
        val latestColor = rememberUpdatedState(Color(packedSize.toULong()))
        val latestBrushSize = rememberUpdatedState(brushSize)
        // Remembered once and shared between the gesture handler and resetAndResumePlayback.
        val jobHolder = remember { EraserJobHolder() }
        val flagHolder = remember { EraserFlagHolder() }
        val loupeOffset = remember { mutableStateOf<Offset?>(null) }
        val loupeBitmap = remember { mutableStateOf<ImageBitmap?>(null) }

        DisposableEffect(Unit) {
            onDispose {
                resetAndResumePlayback(jobHolder, flagHolder, lifecycleOwner, screen, loupeOffset, loupeBitmap)
            }
        }
        // Re-runs whenever the mode or busy state changes; entering Manual while idle does
        // nothing, and any other combination tears down the loupe gesture.
        LaunchedEffect(editorMode.value, isBusy.value) {
            if (editorMode.value != EraserVideoEditorMode.Manual || isBusy.value) {
                resetAndResumePlayback(jobHolder, flagHolder, lifecycleOwner, screen, loupeOffset, loupeBitmap)
            }
        }

        Box(Modifier.fillMaxSize()) {
            // Drawn first, so every later child of the Box is painted over the video cover.
            VideoRenderCover(
                PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
                Modifier.fillMaxSize(),
                null,
                null,
                null,
                EraserVideoCoverInitializer(screen, appColors),
                true,
                0.dp,
                0.dp,
                true,
                0.dp,
                null,
                this@EraserCanvasContent.playbackPosition.value,
            )

            val bitmap = this@EraserCanvasContent.sourceBitmap.value
            if (bitmap != null) {
                val videoRect = calculateVideoRect(viewSize, canvasSize.value)
                // Wrapped once per Bitmap instance rather than on every recomposition.
                val imageBitmap = remember(bitmap) { bitmap.asImageBitmap() }
                Canvas(Modifier.fillMaxSize()) {
                    drawImage(
                        imageBitmap,
                        dstOffset = IntOffset(videoRect.left.toInt(), videoRect.top.toInt()),
                        dstSize = IntSize(videoRect.width.toInt(), videoRect.height.toInt()),
                    )
                }
            }

            Canvas(
                Modifier
                    .fillMaxSize()
                    .pointerInput(editorMode.value, isBusy.value, viewSize, canvasSize.value) {
                        // The view size is packed into one Long, with width in the high 32 bits
                        // and height in the low 32; 1080 by 1920 becomes (1080 shl 32) or 1920.
                        handleStrokeGestures(this, editorMode, isBusy, flagHolder, screen, loupeOffset, touchPoints, jobHolder,
                            coroutineScope, lifecycleOwner, loupeBitmap, latestBitmap, latestBrushSize, latestColor,
                            (viewSize.width.toLong() shl 32) or viewSize.height.toLong(), canvasSize as State<Pair<Int, Int>>)
                    },
            ) {
                val strokeColor = Color(packedSize.toULong())
                val points = touchPoints.value
                // Each pair of consecutive points becomes a round-capped segment; an empty list
                // draws nothing.
                points.zipWithNext { start, end ->
                    drawLine(strokeColor, start, end, strokeWidth = brushSize, cap = StrokeCap.Round)
                }
                // zipWithNext yields no pairs for a single point, so a lone tap is drawn as a dot
                // of diameter brushSize.
                if (points.size == 1) {
                    drawCircle(strokeColor, brushSize / 2f, points[0])
                }
            }

            if (editorMode.value == EraserVideoEditorMode.Manual && loupeVisible.value) {
                val videoRect = calculateVideoRect(viewSize, canvasSize.value)
                Canvas(Modifier.fillMaxSize()) {
                    // Previews the brush at the centre of the video rectangle, whatever the touch
                    // position.
                    drawCircle(Color(maskColor.toULong()), brushSize / 2f, videoRect.center)
                }
            }

            if (editorMode.value == EraserVideoEditorMode.Manual && loupeBitmap.value != null && !isBusy.value) {
                // Move the loupe to the top end while the finger is in the top-left quarter
                val touch = loupeOffset.value
                // In a 1080 by 1920 view, a touch at (300, 500) is below both half sizes (540,
                // 960) and picks TopEnd; a touch at (700, 500), or no touch, picks TopStart.
                val alignment =
                    if (touch != null && touch.x < viewSize.width / 2.0f && touch.y < viewSize.height / 2.0f) {
                        Alignment.TopEnd
                    } else {
                        Alignment.TopStart
                    }
                ImageTile(
                    loupeBitmap.value!!,
                    Modifier.align(alignment).padding(start = 4.dp, top = 4.dp, end = 4.dp),
                )
            }
        }
    }

    companion object {
        /**
         * The flag is read before it is cleared. Playback resumes only if the flag was set and the
         * lifecycle is at least RESUMED, and the decision is passed to stateHolder even when it is
         * false.
         */
        @JvmStatic
        fun resetAndResumePlayback(
            eraserJobHolder: EraserJobHolder,
            eraserFlagHolder: EraserFlagHolder,
            owner: LifecycleOwner,
            eraserVideoScreen: EraserVideoScreen,
            loupeOffset: MutableState<Offset?>,
            loupeBitmap: MutableState<ImageBitmap?>,
        ) {
            // 重置状态
            eraserJobHolder.job?.cancel(null)
            eraserJobHolder.job = null
            loupeOffset.value = null
            loupeBitmap.value = null

            // 恢复播放
            val shouldResume =
                eraserFlagHolder.flag &&
                    owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            eraserFlagHolder.flag = false
            eraserVideoScreen.stateHolder.resumePlaybackAfterLoupeGesture(shouldResume)
        }
    }
}
