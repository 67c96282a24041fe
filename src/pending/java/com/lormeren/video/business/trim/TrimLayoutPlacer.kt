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
        Placeable.PlacementScope.g(placementScope, firstPlaceable, 0, 0)
        Placeable.PlacementScope.g(
            placementScope,
            secondPlaceable,
            secondX, secondY
        )

        // The third child sits 4dp right of the label and 6dp above the bottom edge
        val labelWidth = labelWidthState.value
        // For example, with density 2, maxHeight 200px and a 30px-tall child, y = 200 - 12 - 30 =
        // 158.
        val startTextY =
            sizeValue.maxHeight - with(density) { 6.dp.toPx() } - thirdPlaceable.height
        // For example, with density 2, startX 40 and labelWidth 60, x = 40 + 60 + 8 = 108; toInt()
        // below drops any fractional pixel.
        val startTextX =
            startX + labelWidth + with(density) { 4.dp.toPx() }
        Placeable.PlacementScope.g(
            placementScope,
            thirdPlaceable,
            startTextX.toInt(), startTextY.toInt()
        )

        // Children placed later draw over earlier ones at the same zIndex, so these three sit on
        // top of the first three.
        Placeable.PlacementScope.g(
            placementScope,
            leadingPlaceable,
            startX, 0
        )
        Placeable.PlacementScope.g(
            placementScope,
            trailingPlaceable,
            trailingX, 0
        )
        Placeable.PlacementScope.g(
            placementScope,
            endPlaceable,
            endX, 0
        )
    }
}
