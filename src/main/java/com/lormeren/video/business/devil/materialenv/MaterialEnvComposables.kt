/*
 * Holds two fixed composable slots for the material environment settings. One is a single-line
 * hint drawn in the theme's hint color at half opacity. The other is a centered reset label in the
 * primary color. Both use 15sp medium-weight AdaptiveText and read their colors from the theme at
 * composition time.
 */
package com.lormeren.video.business.devil.materialenv

import theme.getColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.ThemeColorAccessors
import text.AdaptiveText

object MaterialEnvComposables {
    val inputHintContent: @Composable () -> Unit = {
        AdaptiveText(
            "请输入你懂的码",
            color = getColors().hint.copy(
                alpha = 0.5f
            ),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }

    /**
     * Typed as a RowScope receiver so it can be passed directly as button content.
     */
    val resetButtonContent: @Composable (RowScope.() -> Unit) = {
        AdaptiveText(
            "重置",
            color = getColors().primary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
