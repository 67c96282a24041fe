package com.lormeren.video.business.onboarding

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

// Spans the parent horizontally and is pinned to the parent's bottom.
object OnboardingBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        D_2.a_2.a(scope.d, scope.c.b, 0.0f, 6)
        D_2.a_2.a(scope.f, scope.c.d, 0.0f, 6)
        // This vertical link is the only line that differs from OnboardingTopConstraints; keep the
        // other lines matching.
        v_2.a_2.a(scope.g, scope.c.e, 0.0f, 6)
        scope.j(r_2.a_2.a())
        scope.h(r_2.a_2.d())
    }
}
