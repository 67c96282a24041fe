/*
 * Kind 0 sends a boolean to the eraser state holder to toggle the original in the main view; other
 * kinds constrain an item to a vertical anchor. Both return Unit.
 */
package com.lormeren.video.business.eraser

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/** Toggles the original preview or applies layout constraints against an anchor, selected by [kind]. */
class EraserOriginalToggle(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = target as EraserVideoScreen
                val showOriginal = arg as Boolean
                screen.stateHolder.setShowOriginalInMain(showOriginal)
            }
            else -> {
                val anchor = target as ConstraintLayoutBaseScope.VerticalAnchor
                val scope = arg as ConstrainScope
                // Bias 0.5 centres it vertically in the parent; its end edge then sits 15 dp
                // before the anchor.
                scope.centerVerticallyTo(scope.parent, 0.5f)
                scope.end.linkTo(anchor, 15.dp)
            }
        }
        return Unit
    }
}
