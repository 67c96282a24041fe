/*
 * Builds a ConstraintSet for a tab label and its red dot by layout id. The name is centered in the
 * parent, and the dot sits at the name's top-end corner. The dot is visible only when the flag for
 * the tab's type is set.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Visibility
import kotlin.Pair

private class TabRedDotConstraints(
    private val tabIndex: Int,
    private val tabFlags: Pair<Boolean, Boolean>
) : (ConstraintSetScope) -> Unit {
    override fun invoke(constraintSet: ConstraintSetScope) {
        with(constraintSet) {
            // These ids must match the layoutId tags in TabLabelContent.
            val tabName = createRefFor("tabName")
            val redDot = createRefFor("redDot")
            constrain(tabName) {
                centerTo(parent)
            }
            constrain(redDot) {
                bottom.linkTo(tabName.top, -3.dp)
                // Linking start to the name's end and end to the parent's end centers the dot in
                // the space right of the name.
                start.linkTo(tabName.end)
                end.linkTo(parent.end)
                // Indexing projectTabs with an out-of-range tabIndex throws. A tab type other than
                // CURRENT or PORTFOLIO hides the dot.
                visibility = if ((HomeProjectTabs.projectTabs[tabIndex].type == ProjectTabType.CURRENT.type && tabFlags.first)
                    || (HomeProjectTabs.projectTabs[tabIndex].type == ProjectTabType.PORTFOLIO.type && tabFlags.second)
                ) {
                    Visibility.Visible
                } else {
                    Visibility.Gone
                }
            }
        }
    }
}
