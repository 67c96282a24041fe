/*
 * Draws a 24dp square with 16dp end padding that calls onClick when tapped and shows no press
 * indication. Its content is a string resource in light gray at 24sp, centered and filling the
 * box's width.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import subscription.compose.StyledStringResText

@Composable
fun AlbumEmptyStateContent(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(end = 16.dp)
            .size(24.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center,
        content = {
            StyledStringResText(
                R.string.do_not_close_the_ap,
                Modifier.fillMaxWidth(1f),
                colorLightGray,
                textSize = 24.sp
            )
        })
}
