package com.lormeren.video.business.album

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.v_2
import app.theme.ThemeColorAccessors
import ui.DpUnits
import app.ui.textfield.TextComposables

internal object AlbumButtonComposables {
    /**
     * Both labels share the 14 sp size and weight and differ only in text resource and colour.
     */
    val firstButtonLabel: @Composable RowScope.() -> Unit = {
        TextComposables.AdaptiveTextWithDefaults(
            text = 2131887970,
            color = ThemeColorAccessors.getColors().primaryButtonText,
            fontSize = DpUnits.sp(14),
            fontWeight = v_2.e
        )
    }
    /**
     * Counterpart of the first label, using the secondary button text colour.
     */
    val secondButtonLabel: @Composable RowScope.() -> Unit = {
        TextComposables.AdaptiveTextWithDefaults(
            text = 2131887132,
            color = ThemeColorAccessors.getColors().secondaryButtonText,
            fontSize = DpUnits.sp(14),
            fontWeight = v_2.e
        )
    }
}
