/*
 * Constrains a composable to fill the vertical gap between the play button's bottom edge and the
 * replay button's top edge, centered horizontally in the parent.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ButtonConstraintBlock(
    private val playButton: ConstrainedLayoutReference,
    private val replayButton: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(playButton.bottom)
        bottom.linkTo(replayButton.top)
        centerHorizontallyTo(parent)
        // Both dimensions stretch to the linked edges rather than to the content's measured size.
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
