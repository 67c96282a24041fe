/*
 * Lays out the body of a card-style guide dialog as a horizontally centered column: the caller's
 * content slot on top, a 20 dp strip in the divider color, a centered semibold message, and a
 * full-width guide button near the bottom. Colors come from getColors(), so the strip and the text
 * follow the current theme. The button forwards each click to the onClick callback given at
 * construction.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.getColors

/**
 * Content for a card style dialog that has a content
 * slot, a text and a button.
 */
class GuideDialogCardContent(
    private val content: @Composable () -> Unit,
    private val text: String,
    private val buttonLabel: String,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()

            // Unlike the other spacers this one is painted with the divider color, so it forms a
            // 20 dp band separating the slot from the message.
            Spacer(
                modifier = Modifier
                    .height(20.dp)
                    .fillMaxWidth()
                    .background(
                        color = getColors().divider,
                        shape = RectangleShape
                    )
            )

            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                color = getColors().textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )

            Spacer(
                modifier = Modifier.height(20.dp)
            )

            // The 33.5 dp horizontal padding keeps the button narrower than the 20 dp-inset text;
            // the lambda calls the stored onClick on each click.
            guideButton(
                modifier = Modifier.padding(horizontal = 33.5.dp).fillMaxWidth(),
                text = buttonLabel,
                onClick = { onClick() }
            )

            // Bottom margin so the button does not sit against the card edge.
            Spacer(
                modifier = Modifier.height(24.dp),
            )
        }
    }
}
