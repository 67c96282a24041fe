/*
 * Holds a reusable button-slot lambda that draws a localized cancel label in the theme's primary
 * text colour, centred and medium weight.
 */
package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.lormeren.video.R

import theme.AppTheme

internal object OutlinedButtonContents {
    // Cancel label shown inside an outlined button
    @JvmField
    val label: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = AppTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
