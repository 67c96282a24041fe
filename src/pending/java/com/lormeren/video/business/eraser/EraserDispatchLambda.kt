package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.D_2

/**
 * kind decides how payload and value are cast. 0 expects an EraserVideoScreen and a mode. Any
 * other kind expects c_2 and ConstrainScope. Mismatches throw ClassCastException.
 */
class EraserDispatchLambda(val payload: Any, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> with(payload as EraserVideoScreen) {
                val mode = value as EraserVideoEditorMode
                getStateHolder().setEditorMode(mode)
            }
            else -> with(payload as ConstraintLayoutBaseScope.c_2) {
                val scope = value as ConstrainScope
                D_2.a_2.a(scope.d, this, 5f, 4)
                // 1 / 2f is 0.5f.
                scope.c(scope.c, 1 / 2f)
            }
        }
    }
}
