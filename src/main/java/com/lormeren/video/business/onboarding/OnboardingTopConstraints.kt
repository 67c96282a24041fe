package com.lormeren.video.business.onboarding

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// Spans the parent horizontally and is pinned to the parent's top.
object OnboardingTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // This vertical link is the only line that differs from OnboardingBottomConstraints; keep
        // the other lines matching.
        scope.top.linkTo(scope.parent.top)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
