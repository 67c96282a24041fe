/*
 * Builds a ConstraintLayout constraint block as a plain function object, so it can be passed
 * wherever a ConstrainScope lambda is expected. Its bottom edge depends on the tool bar type.
 */
package com.lormeren.video.business.bodytune

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.composable.ToolBarType

/**
 * Fills the parent and ends the bottom edge relative to the tool bar reference.
 */
class ToolBarConstraintBlock(
    private val constraintRefs: ConstrainedLayoutReference,
    private val toolBarType: ToolBarType
) : (ConstrainScope) -> Unit {

    /**
     * With BOTH, the bottom targets the tool bar's top with a -44dp margin. Any other type targets
     * the tool bar's bottom with 12dp. fillToConstraints then sizes both axes from these links.
     */
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        if (toolBarType == ToolBarType.BOTH) {
            bottom.linkTo(constraintRefs.top, margin = (-44).dp)
        } else {
            bottom.linkTo(constraintRefs.bottom, margin = 12.dp)
        }
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
