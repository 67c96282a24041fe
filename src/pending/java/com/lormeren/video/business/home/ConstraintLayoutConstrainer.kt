package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2
import androidx.navigation.p_2

// kind 0 applies the layout constraints, any other kind configures the navigation options
class ConstraintLayoutConstrainer(
    val target: Any,
    val kind: Int
) : Function1<Any, Unit> {
    /**
     * The kind decides how both target and the argument are cast, so a mismatched pair throws
     * ClassCastException at call time.
     */
    override operator fun invoke(obj: Any) {
        when (kind) {
            0 -> {
                val reference = target as b_2
                val scope = obj as ConstrainScope
                ConstrainScope.a(scope, scope.c)
                v_2.a_2.a(scope.e, reference.e, 4, 4)
                v_2.a_2.a(scope.g, scope.c.e, 10, 4)
            }
            else -> {
                // This branch never reads target, so any value may be passed with a nonzero kind.
                val params = obj as p_2
                params.b = false
            }
        }
    }
}
