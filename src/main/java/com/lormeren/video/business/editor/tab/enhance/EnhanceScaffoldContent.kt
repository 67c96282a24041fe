/*
 * Wraps EnhancePanelContent in ThemeProvider.provideTheme, passing its callbacks and state flags
 * through unchanged.
 */
package com.lormeren.video.business.editor.tab.enhance

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.theme.ThemeProvider
import com.lormeren.video.business.enhance.guide.EnhanceType

@Composable
fun EnhanceScaffoldContent(
    onClose: () -> Unit,
    enabled: Boolean,
    showBadge: Boolean,
    showHint: Boolean,
    onApply: () -> Unit,
    selectedOption: EnhanceOption,
    selectedType: EnhanceType,
    onReset: () -> Unit,
    onTypeChange: (EnhanceType) -> Unit,
    paddingValues: PaddingValues,
) {
    ThemeProvider.provideTheme {
        // Arguments are positional, so their order must match EnhancePanelContent's parameters;
        // swapping two Boolean flags would still compile.
        EnhancePanelContent(
            onClose,
            enabled,
            showBadge,
            showHint,
            onApply,
            selectedOption,
            selectedType,
            onReset,
            onTypeChange
        )
    }
}
