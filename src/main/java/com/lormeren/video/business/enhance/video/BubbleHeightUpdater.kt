package com.lormeren.video.business.enhance.video

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/**
 * onSizeChanged callback of the badge bubble: keeps its measured height, in dp, so the bubble can
 * sit right above its arrow.
 */
internal class BubbleHeightUpdater(
    private val density: Density,
    private val bubbleHeight: MutableState<Dp>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        bubbleHeight.value = with(density) { size.height.toDp() }
    }
}
