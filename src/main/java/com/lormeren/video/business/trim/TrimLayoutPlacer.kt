/*
 * Places seven measured children. The first child goes at the origin and the second at the given
 * position. The third child is positioned from the label width state and density-converted
 * margins. The remaining three children go on the top edge at their supplied x values. Children
 * placed later are drawn above earlier ones, so the call order sets the stacking.
 */
package com.lormeren.video.business.trim

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Places the children of the trim layout.
 */
class TrimLayoutPlacer(
    val firstPlaceable: Placeable,
    val secondPlaceable: Placeable,
    val secondX: Int,
    val secondY: Int,
    val thirdPlaceable: Placeable,
    val startX: Int,
    val density: MeasureScope,
    val sizeValue: Constraints,
    val leadingPlaceable: Placeable,
    val trailingPlaceable: Placeable,
    val trailingX: Int,
    val endPlaceable: Placeable,
    val endX: Int,
    val labelWidthState: MutableState<Int>,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) { firstPlaceable.place(0, 0) }
        with(placementScope) { secondPlaceable.place(secondX, secondY) }

        // The third child sits 4dp right of the label and 6dp above the bottom edge
        val labelWidth = labelWidthState.value
        // The bottom margin is measured from the constraints' maxHeight, not from any child's
        // height. Subtracting the child's own height puts its bottom edge on that margin: with
        // maxHeight 200px, density 2 (6dp = 12px) and a 30px tall child, y is 158.
        val startTextY =
            sizeValue.maxHeight - with(density) { 6.dp.toPx() } - thirdPlaceable.height
        // The label width comes from state, so this x moves whenever the label is re-measured.
        val startTextX =
            startX + labelWidth + with(density) { 4.dp.toPx() }
        // toInt truncates the fractional pixel values toward zero.
        with(placementScope) { thirdPlaceable.place(startTextX.toInt(), startTextY.toInt()) }

        // These three children are top-aligned; the trailing and end x values are used as given.
        with(placementScope) { leadingPlaceable.place(startX, 0) }
        with(placementScope) { trailingPlaceable.place(trailingX, 0) }
        with(placementScope) { endPlaceable.place(endX, 0) }
    }
}
