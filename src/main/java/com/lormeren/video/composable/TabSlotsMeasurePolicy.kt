/*
 * Subcompose measure policy for a row of tabs. It measures each tab subcomposed under
 * PagerTabSlots.Tabs and lays them out left to right with a fixed gap. It records every tab's
 * start position and width in dp as PagerTabPosition entries. Copies of the placeables and
 * positions go to TabSlotsPlacement, with the content lambda and the start and end offsets.
 * TabSlotsPlacement then places the children.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class TabSlotsMeasurePolicy(
    private val spacing: Float,
    private val content: @Composable () -> Unit,
    private val maxHeight: Float,
    private val contentLayout: @Composable (List<PagerTabPosition>, Dp, Dp) -> Unit,
    private val startOffset: Float,
    private val endOffset: Float
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(measureScope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        // The layout takes the full incoming maximum height, whatever height the tabs themselves
        // measure.
        val layoutHeight = constraints.maxHeight
        // spacing, maxHeight, startOffset and endOffset are given as raw dp values and converted
        // in this scope.
        val spacingPx = with(measureScope) { spacing.dp.roundToPx() }

        val measurables = measureScope.subcompose(PagerTabSlots.Tabs, content)

        val placeables: List<Placeable> =
            measurables.map { measurable ->
                val inCstd = Constraints(0, Int.MAX_VALUE, 0, with(measureScope) { maxHeight.dp.roundToPx() })
                measurable.measure(inCstd)
            }
        // total width including spacing
        val totalWidthPx = placeables.sumOf { it.width } + spacingPx * (placeables.size - 1)


        // start position and width of each tab
        val slotsList: List<PagerTabPosition> = run {
            val slotList = mutableListOf<PagerTabPosition>()
            // Running x in pixels. For tab widths of 100px and 80px with a 10px gap, the starts
            // are 0 and 110 and the total width is 190.
            var currentX = 0
            placeables.forEach { placeable ->
                slotList.add(
                    PagerTabPosition(
                        with(measureScope) { currentX.toDp().value },
                        with(measureScope) { placeable.width.toDp().value }
                    )
                )
                // Advancing by width plus gap also adds a trailing gap after the last tab, but
                // currentX is not used after the loop.
                currentX += placeable.width + spacingPx
            }
            slotList
        }
        // Offsets are wrapped as Dp before they are handed to TabSlotsPlacement.
        val placement = TabSlotsPlacement(
            ArrayList(placeables),
            measureScope,
            ArrayList(slotsList),
            layoutHeight,
            contentLayout,
            startOffset.dp,
            endOffset.dp
        )
        // The layout width is the summed tab widths plus gaps, and the placement object performs
        // the actual placement.
        return measureScope.layout(totalWidthPx, layoutHeight) { placement(this) }
    }
}
