package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import gesture.LoupeGestureController
import kotlin.Pair

/**
 * Passes every argument unchanged to EraserCanvasContent. The MutableState values go where that
 * class takes read-only State.
 */
internal class EraserVideoEditorLayoutContent(
    private val packedSize: Long,
    private val brushSize: Float,
    private val screen: EraserVideoScreen,
    private val editorMode: MutableState<EraserVideoEditorMode>,
    private val isBusy: MutableState<Boolean>,
    private val sourceBitmap: MutableState<Bitmap?>,
    private val gestureController: LoupeGestureController,
    private val canvasSize: MutableState<Pair<Int, Int>?>,
    private val playbackPosition: MutableState<Long>,
    private val touchPoints: MutableState<List<Offset>>,
    private val loupeVisible: MutableState<Boolean>,
    private val maskColor: Long,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // BoxWithConstraints supplies the max width and height that EraserCanvasContent uses for
        // its view size. boxScope itself is unused.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            EraserCanvasContent(packedSize, brushSize, screen, editorMode, isBusy, sourceBitmap, gestureController, canvasSize, playbackPosition, touchPoints, loupeVisible, maskColor)(this)
        }
    }
}
