/*
 * Places a toolbar across the parent's full width with its bottom 24dp above the anchor's top,
 * leaving its height to its content.
 */
package com.lormeren.video.business.save

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 水平贴合父布局，底部位于锚点顶部上方 24dp */
class ToolbarConstraintBlock(
    val anchorRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // For example, an anchor top at 500dp puts the toolbar bottom at 476dp.
            bottom.linkTo(anchorRef.top, margin = 24.dp)
        }
    }
}
