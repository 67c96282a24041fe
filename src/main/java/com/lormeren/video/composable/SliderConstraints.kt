/*
 * Stretches the slider between the play button and the duration text. Its start follows playRef's
 * end by playEndGap, its end precedes durationRef's start by sliderEndGap, and it is centred
 * vertically.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SliderConstraints(
    private val playRef: ConstrainedLayoutReference,
    private val playEndGap: Dp,
    private val durationRef: ConstrainedLayoutReference,
    private val sliderEndGap: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val top = scope.top
        val parent = scope.parent
        top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.start.linkTo(playRef.end, playEndGap)
        scope.end.linkTo(durationRef.start, sliderEndGap)
        // fillToConstraints sizes the slider to the space left between the two references rather
        // than to its own measured size.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
