package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import kotlin.math.roundToInt

/**
 * Scrolls so the playhead's pixel position becomes the scroll offset. For example, 2500 ms at 80
 * px per second is 200 px, clamped to the scrollable range, and scrollBy moves by the difference
 * from the current offset.
 */
internal suspend fun scrollToPlayhead(
    playheadMs: Long,
    pxPerSecondPx: Float,
    scrollState: ScrollState,
) {
    val playheadX = (playheadMs / 1000f * pxPerSecondPx).roundToInt()
    val clampedX = playheadX.coerceIn(0, scrollState.maxValue)
    scrollState.scrollBy((clampedX - scrollState.value).toFloat())
}
