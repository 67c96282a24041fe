/*
 * Paints two translucent white rectangles, one per trim side, reading their positions and sizes
 * from Compose State on every call so each draw uses the latest values.
 */
package com.lormeren.video.business.trim

import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Despite the width names, each side's whole Size, height included, sizes its rectangle.
 */
class TrimWaveformDrawer(
    private val leftOffset: State<Offset>,
    private val leftWidth: State<Size>,
    private val rightOffset: State<Offset>,
    private val rightWidth: State<Size>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {

        scope.drawRect(
            color = Color.White,
            topLeft = leftOffset.value,
            size = leftWidth.value,
            alpha = 0.4f
        )

        scope.drawRect(
            color = Color.White,
            topLeft = rightOffset.value,
            size = rightWidth.value,
            alpha = 0.4f
        )
    }
}
