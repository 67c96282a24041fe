/*
 * Shows a clickable row with the text and, when showDivider is set, a 4dp gap followed by Badge().
 * Tapping anywhere in the row, including the badge, triggers onClick. A null text renders nothing.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun TextWithDividerContent(
    text: String?,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    // let skips a null text entirely, so no empty clickable row is left in the layout.
    text?.let {
        Row(
            modifier = Modifier.clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = it,
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight
            )
            if (showDivider) {
                Spacer(Modifier.width(4.dp))
                Badge()
            }
        }
    }
}
