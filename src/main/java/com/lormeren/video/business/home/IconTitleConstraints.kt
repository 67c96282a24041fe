/*
 * Places the icon at the parent's start edge, centred vertically, at a fixed size of 24 by 24 dp.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class IconTitleConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.centerVerticallyTo(p1.parent)
        p1.start.linkTo(p1.parent.start)
        p1.width = Dimension.value(24.dp)
        p1.height = Dimension.value(24.dp)
    }
}
