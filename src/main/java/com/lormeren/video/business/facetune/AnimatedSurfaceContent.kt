package com.lormeren.video.business.facetune

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.getColors

/**
 * Composable content that renders a 4dp circular Surface in the theme's indicator color.
 * The content within the Surface is [FaceTuneComposables.emptyComposable].
 * Intended for use within an AnimatedVisibility scope.
 */
@Composable
fun AnimatedVisibilityScope.AnimatedSurfaceContent() {
    // A 4dp square clipped to CircleShape draws a 4dp dot. With empty content, only the indicator
    // color is drawn.
    Surface(
        modifier = Modifier.size(4.dp),

        shape = CircleShape,

        color = getColors().highlight,

        content = FaceTuneComposables.emptyComposable,
    )
}
