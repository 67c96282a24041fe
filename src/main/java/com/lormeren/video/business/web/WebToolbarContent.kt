/*
 * Draws the web screen body: a full-size, page-coloured box inset by the scaffold padding, holding
 * a column with a progress bar above the caller's content. When requested, a square back button
 * floats at the bottom-right corner. The column and the button are layered in one Box, so the
 * button overlaps the content instead of taking space from it.
 */
package com.lormeren.video.business.web

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import app.corner.CornerSizes
import theme.themeColors
import subscription.compose.StyledStringResText

@Composable
fun WebToolbarContent(
    showBackButton: Boolean,
    progress: Float,
    content: @Composable () -> Unit,
    onBackClick: (() -> Unit)?,
    innerPadding: PaddingValues
) {
    // Main content area
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColors.pageBackground, RectangleShape)
            .padding(innerPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The bar shows only while loading. Progress 1f, which comes from a value of 100,
            // removes it, and the content then moves up to the top.
            if (progress < 1f) {
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier.fillMaxWidth(),
                    color = themeColors.progressColor
                )
            }
            content()
        }
        if (showBackButton) {
            // Wraps the button with a 5dp margin and anchors it to the bottom-end corner of the
            // outer box.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(5.dp)
                    .align(Alignment.BottomEnd),
                contentAlignment = Alignment.TopStart
            ) {
                // Clipping before the background rounds the fill of the 55dp button. With a null
                // onBackClick, a tap does nothing.
                Box(
                    modifier = Modifier
                        .size(55.dp)
                        .clip(CornerSizes.defaultCorner)
                        .background(themeColors.buttonBackground, RectangleShape)
                        .clickable { onBackClick?.invoke() },
                    contentAlignment = Alignment.Center
                ) {
                    // The 40dp label sits centred in the 55dp button, leaving 7.5dp on each side.
                    StyledStringResText(
                        modifier = Modifier.size(40.dp),
                        txtId = R.string.click_back,
                        textSize = 30.sp,
                        color = themeColors.buttonIcon
                    )
                }
            }
        }
    }
}
