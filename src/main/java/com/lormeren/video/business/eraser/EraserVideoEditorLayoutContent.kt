/*
 * Wraps the eraser canvas in a full-size BoxWithConstraints, so the canvas can read the maximum
 * width and height it is laid out in.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import app.theme.AppColors
import kotlin.Pair

/**
 * Passes every argument unchanged to EraserCanvasContent; it is the video area content of
 * EraserVideoScreen.
 */
internal class EraserVideoEditorLayoutContent(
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
) : @Composable (BoxScope) -> Unit {
    @Composable
    override operator fun invoke(boxScope: BoxScope) {
        // The constraints scope handed to EraserCanvasContent is the one BoxWithConstraints
        // creates here, not the incoming BoxScope.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // A new EraserCanvasContent is built each time this block recomposes. Its remembered
            // values persist because remember is tied to the position in the composition, not to
            // the object, and shared state arrives through the State and MutableState arguments.
            EraserCanvasContent(packedSize, brushSize, screen, editorMode, isBusy, sourceBitmap, appColors, canvasSize, playbackPosition, touchPoints, loupeVisible, maskColor)(this)
        }
    }
}
