/*
 * Routes one callback by kind: kind 0 passes an EraserVideoEditorMode to the screen's state
 * holder, and any other kind constrains an item 5dp after a vertical anchor, vertically centered
 * in its parent.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.compose.ui.unit.dp

class EraserDispatchLambda(val payload: Any, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // Wrong payload or value types throw ClassCastException here.
            0 -> with(payload as EraserVideoScreen) {
                val mode = value as EraserVideoEditorMode
                stateHolder.setEditorMode(mode)
            }
            else -> with(payload as ConstraintLayoutBaseScope.VerticalAnchor) {
                val scope = value as ConstrainScope
                scope.start.linkTo(this, 5.dp)
                scope.centerVerticallyTo(scope.parent, 1 / 2f)
            }
        }
    }
}
