package com.lormeren.video.business.enhance.video

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins top and bottom to the parent. margin is in dp units, so 8f gives an 8.dp end margin.
 */
class ConstrainMarginLambda(private val margin: Float) : (ConstrainScope) -> Unit {
    override fun invoke(receiver: ConstrainScope) {
        receiver.run {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end, margin = Dp(margin))
        }
    }
}
