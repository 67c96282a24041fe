package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

import com.lormeren.video.composable.ToolBarType

class ToolBarConstraint(
    private val anchors: b_2,
    private val toolBarType: ToolBarType,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = c
            val bottom = g
            ConstrainScope.a(constrain, parent)
            val left = d
            D_2.a_2.a(left, parent.b, 0.0f, 6)
            val end = f
            D_2.a_2.a(end, parent.d, 0.0f, 6)
            val top = e
            v_2.a_2.a(top, parent.c, 0.0f, 6)
            // Only ToolBarType.BOTH ties bottom to anchors.c with -44f. Every other type uses
            // anchors.e with 12f, so any new type falls into the else branch.
            if (toolBarType == ToolBarType.BOTH) {
                v_2.a_2.a(bottom, anchors.c, -44f, 4)
            } else {
                val anchorBottom = anchors.e
                v_2.a_2.a(bottom, anchorBottom, 12f, 4)
            }
            h(r_2.a_2.a())
        }
    }
}
