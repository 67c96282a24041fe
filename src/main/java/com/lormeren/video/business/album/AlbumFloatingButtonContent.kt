/*
 * Draws a 24dp tappable box, inset 16dp from the start, that holds the cancel string in light gray
 * at 24sp; tapping it calls onClick.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.R
import subscription.compose.StyledStringResText
import ui.DpUnits

@Composable
fun AlbumFloatingButtonContent(onClick: () -> Unit) {
    // Remembered so the same interaction source survives recomposition; this clickable overload
    // takes it together with the indication.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before size, so the 16dp inset lies outside the 24dp box and outside the
    // clickable area, and indication = null shows no ripple on tap.
    Box(
        modifier = Modifier
            .padding(start = 16.dp)
            .size(24.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The text fills the whole box and is centered by the box's alignment.
        StyledStringResText(
            txtId = R.string.cancel,
            modifier = Modifier.fillMaxSize(),
            color = colorLightGray,
            textSize = DpUnits.sp(24)
        )
    }
}
