/*
 * One class serves two callbacks, chosen by kind. For 0 it runs target as a no-argument action and
 * ignores p1. For any other value it centers p1's element horizontally and links its bottom 5dp to
 * target as an anchor. A target of the wrong type throws at the cast.
 */
package com.lormeren.video.business.magic.background

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class KeyboardOrConstrainAction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val action = target as () -> Unit
            action()
            Unit
        }
        else -> {
            val reference = target as ConstraintLayoutBaseScope.HorizontalAnchor
            val constrain = p1 as ConstrainScope
            constrain.centerHorizontallyTo(constrain.parent, 0.5f)
            constrain.bottom.linkTo(
                reference,
                5.dp
            )
            Unit
        }
    }
}
