/*
 * Renders a 24dp tappable box that holds a white 20sp string resource, centred in it, and calls
 * onClick when tapped. The file-level suppression lets it use BoxScopeInstance, which is internal
 * to Compose foundation. That gives access to the align modifier outside a BoxScope lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.business.rmbg

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import app.corner.CornerSizes
import app.theme.ThemeProvider
import subscription.compose.StyledStringResText

internal class ClickableBoxContent(
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = with(BoxScopeInstance) {
                // Size and alignment come before the clip and the clickable, so the ripple and the
                // touch area are bounded by the rounded 24dp shape.
                Modifier
                    .size(24.dp)
                    .align(Alignment.CenterEnd)
            }
                .clip(CornerSizes.defaultCorner)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The text is given the same 24dp size as the box, so it fills the box.
            StyledStringResText(
                txtId = 2131888028,
                modifier = Modifier.size(24.dp),
                color = Color.White,
                textSize = 20.sp,
                fontFamily = ThemeProvider.fontFamily,
            )
        }
    }
}
