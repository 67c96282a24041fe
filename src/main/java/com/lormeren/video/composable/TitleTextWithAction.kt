/*
 * Shows a title row with an optional Badge() and an optional tappable upgrade label after the
 * text, each preceded by a 4dp gap. Only the label is clickable, and it reports taps through
 * onAction. A null text renders nothing.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import widget.AppText

@Composable
fun TitleTextWithAction(
    text: String?,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    showDivider: Boolean,
    showAction: Boolean,
    onAction: () -> Unit
) {
    text?.let {
        Row(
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
            // When both flags are set, the badge comes first and the label second, so the row
            // reads text, badge, label.
            if (showAction) {
                Spacer(Modifier.width(4.dp))
                // The label keeps the title's color but is always 16sp, whatever fontSize is. With
                // indication null, a tap shows no press feedback, and the remembered interaction
                // source stays the same across recompositions.
                AppText(
                    textRes = R.string.main_action_upgrade_now,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onAction() }
                    ),
                    color = color,
                    fontSize = 16.sp
                )
            }
        }
    }
}
