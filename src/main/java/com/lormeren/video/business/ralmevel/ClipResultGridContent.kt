/*
 * Draws a clip result page as a composable content slot that takes the scaffold's padding. It
 * layers a solid themed background, a top gradient band and a clip grid. Each grid click is
 * reduced to the clicked clip's id before it reaches the owner's callback.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * Implements the composable function type, so an instance can be passed wherever a (PaddingValues)
 * -> Unit content slot is expected.
 */
internal class ClipResultGridContent(
    private val theme: AppColors,
    private val resultUiModel: RalmeVelResultUiModel,
    private val onItemClick: (String) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // The gradient band inside this background is 393dp tall but shifted up 59dp. Its bottom
        // edge therefore sits 334dp below the top, where it blends into the same primary colour.
        Box(Modifier.fillMaxSize().background(theme.current.palette.ai_clip_bg_primary)) {
            // Top gradient fading into the page background
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(393.dp)
                    .offset(y = (-59).dp)
                    .background(Brush.verticalGradient(listOf(theme.current.palette.ai_clip_bg_gradient_top, theme.current.palette.ai_clip_bg_primary)))
            )
            // Only the column takes contentPadding, so the background and gradient extend under
            // the padded areas while the grid stays inside them.
            Column(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
                // weight(1f) gives the grid all of the column's remaining height.
                ClipGrid(
                    result = resultUiModel,
                    onClipClick = { onItemClick(it.id) },
                    modifier = Modifier.weight(1f).testTag("ai_clip_result_grid")
                )
            }
        }
    }
}
