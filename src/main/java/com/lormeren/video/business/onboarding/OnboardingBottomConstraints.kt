package com.lormeren.video.business.onboarding

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// Spans the parent horizontally and is pinned to the parent's bottom.
object OnboardingBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // This vertical link is the only line that differs from OnboardingTopConstraints; keep the
        // other lines matching.
        scope.bottom.linkTo(scope.parent.bottom)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
