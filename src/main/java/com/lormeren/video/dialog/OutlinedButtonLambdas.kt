/*
 * Holds one composable row-content lambda that renders centered, normal-weight 16sp text in the
 * theme's primary text color.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import resources.StringResources
import text.AdaptiveText
import theme.getColors

object OutlinedButtonLambdas {
    /**
     * The string is resolved through StringResources.getString before being passed as text,
     * whereas ButtonLambdas passes the same number straight to AdaptiveText.
     */
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        AdaptiveText(
            text = StringResources.getString(2131886327),
            color = getColors().primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}
