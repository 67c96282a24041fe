package com.lormeren.video.business.facetune

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.lormeren.video.composable.ToolBarType

class FaceTuneToolbarConstraints(
    private val anchorRef: ConstrainedLayoutReference,
    private val toolBarType: ToolBarType,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.run {
        d.linkTo(parent.b)
        f.linkTo(parent.d)
        e.linkTo(parent.c)
        // The 44dp margin from the anchor applies only for ToolBarType.BOTH; every other type sits
        // flush against it.
        g.linkTo(anchorRef.c, if (toolBarType == ToolBarType.BOTH) 44.dp else 0.dp)
        j(androidx.constraintlayout.compose.r_2.a_2.a())
        h(androidx.constraintlayout.compose.r_2.a_2.a())
    }
}
