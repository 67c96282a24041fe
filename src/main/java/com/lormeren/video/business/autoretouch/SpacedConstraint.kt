package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope

class SpacedConstraint(
    private val offset: Float,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = constrain.parent
            constrain.centerHorizontallyTo(parent)
            val start = constrain.start
            start.linkTo(parent.start, 0.0f.dp)
            val end = constrain.end
            end.linkTo(parent.end, 0.0f.dp)
            val top = constrain.top
            // top is tied to parent.bottom rather than parent.top, shifted by the caller's offset. An
            // offset of 0f adds no shift.
            top.linkTo(parent.bottom, offset.dp)
        }
    }
}
