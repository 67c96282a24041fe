/*
 * Constraint block for a badge placed at the top-end corner of a tab name. It is shown only when
 * the flag for that tab's type is set.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility
import kotlin.Pair

private class TabConstraintLambda(
    private val tabNameRef: ConstrainedLayoutReference,
    private val tabIndex: Int,
    private val tabFlags: Pair<Boolean, Boolean>
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The negative 3dp margin pulls the badge's bottom onto the name, so the two overlap
            // slightly.
            bottom.linkTo(tabNameRef.top, -3.dp)
            start.linkTo(tabNameRef.end)
            end.linkTo(parent.end)
            // Visible only for a CURRENT tab with the first flag set or a PORTFOLIO tab with the
            // second flag set. Gone takes the badge out of layout entirely.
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
