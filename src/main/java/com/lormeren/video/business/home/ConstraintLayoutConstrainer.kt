/*
 * Serves as one callback type for two unrelated lambdas, with kind choosing the behavior. Each
 * branch casts target and the argument to the types it expects. Kind 0 constrains a layout
 * element, and any other kind edits navigation options.
 */
package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.navigation.NavOptionsBuilder

// kind 0 applies the layout constraints, any other kind configures the navigation options
class ConstraintLayoutConstrainer(
    val target: Any,
    val kind: Int
) : Function1<Any, Unit> {
    override operator fun invoke(obj: Any) {
        when (kind) {
            0 -> {
                // Kind 0 requires target to be the reference above this element, and its top is
                // linked 4 dp below that reference's bottom.
                val reference = target as ConstrainedLayoutReference
                val scope = obj as ConstrainScope
                scope.centerHorizontallyTo(scope.parent)
                scope.top.linkTo(reference.bottom, 4.dp)
                // With both top and bottom linked, the element sits between the reference and a
                // point 10 dp above the parent's bottom.
                scope.bottom.linkTo(scope.parent.bottom, 10.dp)
            }
            else -> {
                val params = obj as NavOptionsBuilder
                // Any nonzero kind ignores target, and turning off single-top lets a navigation
                // push another copy of a destination that is already on top.
                params.launchSingleTop = false
            }
        }
    }
}
