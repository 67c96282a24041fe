package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2
import com.lormeren.video.composable.ToolBarType

// Constrains the element to the parent; its bottom anchor depends on the tool bar type.
class ToolBarConstraints(
    val constraintRefs: b_2,
    val toolBarType: ToolBarType
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Every anchor except toolBarRef links to parentRef with zero margin. Only toolBarRef's
        // target and margin depend on toolBarType.
        val parentRef = scope.c
        val toolBarRef = scope.g
        ConstrainScope.a(scope, parentRef)
        D_2.a_2.a(scope.d, parentRef.b, 0.0f, 6)
        D_2.a_2.a(scope.f, parentRef.d, 0.0f, 6)
        v_2.a_2.a(scope.e, parentRef.c, 0.0f, 6)
        // Only BOTH gets the -44 margin against constraintRefs.c. Every other type, including any
        // added later, gets 12 against constraintRefs.e.
        if (toolBarType == ToolBarType.BOTH) {
            v_2.a_2.a(toolBarRef, constraintRefs.c, -44f, 4)
        } else {
            v_2.a_2.a(toolBarRef, constraintRefs.e, 12f, 4)
        }
        scope.h(r_2.a_2.a())
    }
}
