/*
 * Tears down the loupe whenever the editor is not in Manual mode or mask segmentation is busy,
 * since strokes are only accepted in Manual mode while no segmentation runs.
 */
package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.LifecycleOwner

internal fun resetLoupeIfNotBusy(
    editorMode: State<EraserVideoEditorMode>,
    maskSegmentBusy: State<Boolean>,
    loupeJobRef: EraserJobHolder,
    loupePlaybackRef: EraserFlagHolder,
    lifecycleOwner: LifecycleOwner,
    screen: EraserVideoScreen,
    brushTipTracked: MutableState<Offset?>,
    loupeBitmap: MutableState<ImageBitmap?>,
) {
    // Hands the loupe job, playback flag, tip and bitmap to
    // EraserCanvasContent.resetAndResumePlayback; in Manual mode with no busy segmentation it does
    // nothing.
    if (editorMode.value != EraserVideoEditorMode.Manual || maskSegmentBusy.value) {
        EraserCanvasContent.resetAndResumePlayback(
            eraserJobHolder = loupeJobRef,
            eraserFlagHolder = loupePlaybackRef,
            owner = lifecycleOwner,
            eraserVideoScreen = screen,
            loupeOffset = brushTipTracked,
            loupeBitmap = loupeBitmap,
        )
    }
}
