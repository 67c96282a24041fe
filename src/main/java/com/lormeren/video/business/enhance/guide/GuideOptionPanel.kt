/*
 * Renders GuideOptionLayout inside ThemeProvider.provideTheme, passing every argument through
 * unchanged so the whole guide screen draws under that theme.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.theme.ThemeProvider

@Composable
fun GuideOptionPanel(
    paddingValues: PaddingValues,
    option: GuideOption,
    onEnhanceSelect: (EnhanceType) -> Unit,
    onPreview: (EnhanceType) -> Unit,
    title: String,
    scale: MutableState<Float>,
) {
    ThemeProvider.provideTheme {
        GuideOptionLayout(paddingValues, option, onEnhanceSelect, onPreview, title, scale)
    }
}
