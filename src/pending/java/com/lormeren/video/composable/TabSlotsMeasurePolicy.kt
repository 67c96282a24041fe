package com.lormeren.video.composable

import Q.b_2
import androidx.compose.ui.layout.B_2
import androidx.compose.ui.layout.S_2
import androidx.compose.ui.layout.Y_2
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function5

class TabSlotsMeasurePolicy(
    private val spacing: Float,
    private val content: Function2<*, *, *>,
    private val maxHeight: Float,
    private val contentLayout: Function5<*, *, *, *, *, *>,
    private val startOffset: Float,
    private val endOffset: Float
) : (Y_2, b_2) -> Any {
    /**
     * The layout takes its width from the summed tab widths and its height from constraints.
     * Placement is handed to TabSlotsPlacement.
     */
    override fun invoke(measureScope: Y_2, constraints: b_2): Any {
        val layoutHeight = b_2.h(constraints.a)
        val spacingPx = measureScope.v0(spacing)

        val measurables = measureScope.L(PagerTabSlots.Tabs, content)

        val placeables: List<S_2> =
            measurables.map { measurable ->
                val inCstd = b_2.a(0, Int.MAX_VALUE, 0, measureScope.v0(maxHeight))
                // Every tab is measured with the same constraints built from maxHeight.
                measurable.O(inCstd)
            }
        // total width including spacing
        val totalWidthPx = placeables.sumOf { it.a } + spacingPx * (placeables.size - 1)


        // start position and width of each tab
        val slotsList: List<PagerTabPosition> = run {
            val slotList = mutableListOf<PagerTabPosition>()
            var currentX = 0
            placeables.forEach { placeable ->
                slotList.add(
                    PagerTabPosition(
                        measureScope.B(currentX),
                        measureScope.B(placeable.a)
                    )
                )
                // Spacing goes after each tab. For widths 100, 120 and 80 with spacingPx 10, the
                // starts are 0, 110 and 240, and the total width is 320. The increment past the
                // last tab is never used.
                currentX += placeable.a + spacingPx
            }
            slotList
        }
        return B_2.k1(
            measureScope,
            totalWidthPx,
            layoutHeight,
            TabSlotsPlacement(
                placeables,
                measureScope,
                slotsList,
                layoutHeight,
                contentLayout,
                startOffset,
                endOffset
            )
        )
    }
}
