/*
 * Applies no constraints and leaves the given scope as it is.
 */
package com.lormeren.video.dialog

import androidx.constraintlayout.compose.ConstrainScope

object NoOpConstraintScope : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {}
}
