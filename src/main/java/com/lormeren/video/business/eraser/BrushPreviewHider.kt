package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * If the calling coroutine is cancelled during the 500 ms wait, the preview stays visible.
 */
internal suspend fun hideBrushPreviewLater(
    brushPreviewVisible: MutableState<Boolean>,
) {
    delay(500)
    brushPreviewVisible.value = false
}

/**
 * Starts [hideBrushPreviewLater] in [scope]. The brush slider handler keeps the job and cancels it
 * on the next change, so only the last change hides the preview.
 */
fun launchHideBrushPreview(scope: CoroutineScope, brushPreviewVisible: MutableState<Boolean>): Job =
    scope.launch { hideBrushPreviewLater(brushPreviewVisible) }
