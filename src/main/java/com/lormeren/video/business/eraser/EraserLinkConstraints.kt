/*
 * Centers the item on its parent along both axes.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope

val EraserLinkConstraints: (ConstrainScope) -> Unit = { scope ->
    with(scope) {
        centerTo(parent)
    }
}
