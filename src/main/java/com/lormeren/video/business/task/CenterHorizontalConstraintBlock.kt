package com.lormeren.video.business.task

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object CenterHorizontalConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // centers on the parent with an even bias
        scope.centerHorizontallyTo(scope.parent, 0.5f)
        // Keeps an 8dp gap from the parent's end edge.
        scope.end.linkTo(scope.parent.end, 8.dp)
    }
}
