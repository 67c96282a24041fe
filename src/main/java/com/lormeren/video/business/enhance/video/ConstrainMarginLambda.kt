package com.lormeren.video.business.enhance.video

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins start and end to the parent. margin is in dp units, so 8f gives an 8.dp bottom margin.
 */
class ConstrainMarginLambda(private val margin: Float) : (ConstrainScope) -> Unit {
    override fun invoke(receiver: ConstrainScope) {
        receiver.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom, margin = Dp(margin))
        }
    }
}
