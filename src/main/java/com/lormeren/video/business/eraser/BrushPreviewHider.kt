package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * If the calling coroutine is cancelled during the 500 ms wait, the preview stays visible.
 */
internal suspend fun hideBrushPreviewLater(
    brushPreviewVisible: MutableState<Boolean>,
) {
    delay(500)
    brushPreviewVisible.value = false
}
