/*
 * Constraint block that centers the constrained composable in its parent on both axes.
 */
package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstrainScope

private class ConstrainStartLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerTo(parent)
        }
    }
}
