/*
 * Provides the small 4dp circular dot in the theme text colour that marks a selected facial area.
 * It comes in two forms: a lambda for AnimatedVisibility content, and a plain composable. Both
 * pass placeholderContentLambda as the Surface body, so the dot is only its filled shape.
 */
package com.lormeren.video.business.editor.tab.facial

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import theme.themeColors

/**
 * The lambdas are object properties, so every caller receives the same instances across
 * recompositions instead of new ones.
 */
object FaceTuneComposables {
    // Surface 的空内容
    val placeholderContentLambda: @Composable () -> Unit = {}

    // AnimatedVisibility 中显示的 4dp Surface
    val animatedSurfaceContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Surface(
            modifier = Modifier.size(4.dp),
            shape = CircleShape,
            color = themeColors.textColor,
            content = placeholderContentLambda,
        )
    }

    // The 4dp dot under the selected facial area; the same Surface as above, called directly.
    @Composable
    fun SelectionIndicator() {
        Surface(
            modifier = Modifier.size(4.dp),
            shape = CircleShape,
            color = themeColors.textColor,
            content = placeholderContentLambda,
        )
    }
}
