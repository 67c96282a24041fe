/*
 * Holds two composable button labels for a row, each a 14sp medium-weight adaptive text given by a
 * resource id; they differ only in text and in using the primary or secondary button text color.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import text.AdaptiveTextWithDefaults
import theme.themeColors
import ui.DpUnits

internal object AlbumButtonComposables {
    /**
     * As object fields, each lambda is created once and the same instance is reused by every
     * caller.
     */
    val firstButtonLabel: @Composable RowScope.() -> Unit = {
        AdaptiveTextWithDefaults(
            text = 2131887970,
            color = themeColors.primaryButtonText,
            fontSize = DpUnits.sp(14),
            fontWeight = FontWeight.Medium
        )
    }
    val secondButtonLabel: @Composable RowScope.() -> Unit = {
        AdaptiveTextWithDefaults(
            text = 2131887132,
            color = themeColors.secondaryButtonText,
            fontSize = DpUnits.sp(14),
            fontWeight = FontWeight.Medium
        )
    }
}
