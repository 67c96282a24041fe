/*
 * Shared composable lambdas for the save screen. One is an empty slot filler; the other draws the
 * save button label in the secondary button text colour at 16sp. Both are held as vals in an
 * object, so every caller gets the same instance.
 */
package com.lormeren.video.business.magic.save

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import theme.themeColors
import widget.Text

object MagicSaveComposables {
    val emptyContent: @Composable () -> Unit = {}

    val saveButtonLabelContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886773),
            color = themeColors.secondaryButtonText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }

}
