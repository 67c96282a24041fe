/*
 * Draws one selectable facial-area label for the face-tune tab: the area's name, bold when it
 * equals the selected area, above an indicator that animates in only for that area. The item is a
 * class that is itself a composable function, so a caller builds one per area with the shared
 * selected value and click callback and then invokes it. A tap passes this item's area to the
 * callback, and changing the selection and recomposing is left to the caller.
 */
package com.lormeren.video.business.editor.tab.facial

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import spacing.VerticalSpace
import theme.themeColors
import text.AdaptiveTextWithDefaults
import com.lormeren.video.business.facetune.FacialArea
import ui.DpUnits

class FacialAreaItem(
    private val onAreaClick: (FacialArea) -> Unit,
    private val area: FacialArea,
    private val selectedArea: FacialArea,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Remembered so the same interaction source survives recomposition; with indication set to
        // null, a tap shows no ripple or other visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onAreaClick.invoke(area) }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Selection is decided by equality with selectedArea: with areas A and B and
            // selectedArea B, only B's label is bold and only B shows the indicator below.
            AdaptiveTextWithDefaults(
                text = area.nameId,
                color = themeColors.textColor,
                fontSize = DpUnits.sp(14),
                fontWeight = if (selectedArea == area) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                }
            )
            VerticalSpace(2)
            // The fixed 4 dp height keeps this slot the same size whether or not the indicator is
            // visible, so labels stay aligned as the selection moves.
            Column(
                modifier = Modifier.height(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Indicator shown only under the selected area
                AnimatedVisibility(selectedArea == area) {
                    FaceTuneComposables.SelectionIndicator()
                }
            }
        }
    }
}
