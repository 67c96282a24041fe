package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope
import com.lormeren.video.composable.ToolBarType

// Constrains the element to the parent; its bottom anchor depends on the tool bar type.
class ToolBarConstraints(
    val constraintRefs: ConstrainedLayoutReference,
    val toolBarType: ToolBarType
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Every anchor except toolBarRef links to parentRef with zero margin. Only toolBarRef's
        // target and margin depend on toolBarType.
        val parentRef = scope.parent
        val toolBarRef = scope.bottom
        scope.centerHorizontallyTo(parentRef)
        scope.start.linkTo(parentRef.start, 0.0f.dp)
        scope.end.linkTo(parentRef.end, 0.0f.dp)
        scope.top.linkTo(parentRef.top, 0.0f.dp)
        // Only BOTH gets the -44 margin against constraintRefs.top. Every other type, including any
        // added later, gets 12 against constraintRefs.bottom.
        if (toolBarType == ToolBarType.BOTH) {
            toolBarRef.linkTo(constraintRefs.top, -44f.dp)
        } else {
            toolBarRef.linkTo(constraintRefs.bottom, 12f.dp)
        }
        scope.height = Dimension.fillToConstraints
    }
}
