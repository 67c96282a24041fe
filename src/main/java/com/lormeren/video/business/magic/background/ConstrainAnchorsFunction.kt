package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

/**
 * The constructor is private, so only the shared instance is used. It sets the top 138dp below the
 * parent top, under the title and recommendation row (23dp + 115dp), and stretches the width between
 * the parent's start and end.
 */
class ConstrainAnchorsFunction private constructor() : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.top.linkTo(parent.top, 138.dp)
        scope.linkTo(parent.start, parent.end)
        scope.width = Dimension.fillToConstraints
    }

    companion object {
        val instance = ConstrainAnchorsFunction()
    }
}
