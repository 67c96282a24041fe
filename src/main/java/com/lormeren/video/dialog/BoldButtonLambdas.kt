/*
 * Holds two composable row-content lambdas that render identical white, bold, centered 16sp
 * adaptive text, for use as a button's content slot.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import text.AdaptiveText

object BoldButtonLambdas {
    /**
     * The RowScope receiver lets this be passed wherever a button expects its content lambda.
     */
    val boldButtonContent: @Composable RowScope.() -> Unit = {
        AdaptiveText(
            2131886349,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Same body as boldButtonContent, including the numeric text argument, so editing one leaves
     * the other unchanged.
     */
    val secondBoldButtonContent: @Composable RowScope.() -> Unit = {
        AdaptiveText(
            2131886349,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
