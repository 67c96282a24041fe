package com.lormeren.video.composable

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.themeColors

/** The select-all box of the batch bars: accent filled when checked, a light outline when not. */
@Composable
fun SelectCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(20.dp),
        colors = CheckboxDefaults.colors(
            checkedColor = themeColors.accent,
            uncheckedColor = Color.White.copy(alpha = 0.6f),
            checkmarkColor = Color.White,
        ),
    )
}
