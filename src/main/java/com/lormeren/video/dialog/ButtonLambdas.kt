/*
 * Holds one composable row-content lambda that renders 16sp adaptive text in the theme's secondary
 * button text color.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import text.AdaptiveText
import theme.getColors

object ButtonLambdas {
    /**
     * The color is looked up through getColors() on each composition rather than captured once.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        AdaptiveText(
            2131886327,
            color = getColors().secondaryButtonText,
            fontSize = 16.sp
        )
    }
}
