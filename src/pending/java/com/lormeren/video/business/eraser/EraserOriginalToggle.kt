package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/** Toggles the original preview or applies layout constraints against an anchor, selected by [kind]. */
class EraserOriginalToggle(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val screen = target as EraserVideoScreen
                // The Boolean goes straight to the state holder as the show-original flag.
                val showOriginal = arg as Boolean
                screen.stateHolder.setShowOriginalInMain(showOriginal)
            }
            else -> {
                // The layout branch takes the anchor from target and the constrain scope from the
                // argument; other types throw.
                val anchor = target as ConstraintLayoutBaseScope.c_2
                val scope = arg as ConstrainScope
                scope.c(scope.c, 0.5f)
                androidx.constraintlayout.compose.D_2.a_2.a(scope.f, anchor, 15.0f, 4)
            }
        }
        return Unit
    }
}
