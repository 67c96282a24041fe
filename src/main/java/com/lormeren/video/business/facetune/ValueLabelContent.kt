/*
 * Shows the current integer value as a 12 sp label and shifts it sideways so its middle sits at
 * the pixel x held in centerState. After layout, the label's measured width flows back through
 * CoordinatesWidthUpdater into widthState. The offset then subtracts half that width from the
 * centre, converting both values to dp with the given density.
 */
package com.lormeren.video.business.facetune

import theme.getColors
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import text.AdaptiveText
import app.theme.ThemeColorAccessors

internal class ValueLabelContent(
    private val value: Int,
    private val density: Density,
    private val widthState: MutableState<Int>,
    private val centerState: MutableState<Float>
) {

    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // For example, a centre of 300 px and a width of 41 px give 300 - 20 = 280 px, because the
        // halving uses integer division. Both states are read during composition, so a newly
        // measured width recomposes the label with a corrected offset, and remember keeps a single
        // updater across recompositions.
        AdaptiveText(
            text = value.toString(),
            color = getColors().textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            modifier = Modifier
                .onGloballyPositioned(remember { CoordinatesWidthUpdater(widthState) })
                .offset(
                    with(density) {
                        // keeps the label centred above the thumb position
                        centerState.value.toDp() - (widthState.value / 2).toDp()
                    }
                )
        )
    }
}
