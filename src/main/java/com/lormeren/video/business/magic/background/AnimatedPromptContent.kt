/*
 * Renders a full-width, 44dp tall tappable bar with a leading icon and one line of text. The text
 * is value's text, or a hint string when that text is empty. It is drawn as an operator extension
 * on AnimatedVisibilityScope, so it can serve as the content of an animated visibility block,
 * though the scope itself is not read. A tap anywhere on the row goes to onClick, and value is
 * only displayed, never changed here.
 */
package com.lormeren.video.business.magic.background

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import iconfont.IconFontText as StyledStringResText
import theme.themeColors
import app.ui.textfield.TextComposables

class AnimatedPromptContent(
    val onClick: () -> Unit,
    val value: TextFieldValue,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Box(
            modifier = Modifier.padding(16.dp)
        ) {
            // Remembered so the same source survives recomposition; with indication set to null
            // below, a tap shows no ripple or other visual feedback.
            val interactionSource = remember { MutableInteractionSource() }
            // Clip comes before background, so the rectangular fill is cut to the corners of the
            // button shape.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(shape = ButtonDefaults.shape)
                    .background(
                        color = themeColors.palette.bg_c,
                        shape = RectangleShape,
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(16.dp))

                StyledStringResText(
                    iconRes = 2131887273,
                    color = themeColors.palette.gray_c,
                    fontSize = 20.sp,
                )

                Spacer(modifier = Modifier.width(8.dp))

                // Show text from value, or the hint when it is empty
                val displayText = value.text.ifEmpty { stringResource(2131886251) }
                // The hint is drawn in the same gray as the icon and typed text in grayA. The 16dp
                // end padding mirrors the 16dp start spacer, and long text is cut to one line with
                // an ellipsis.
                TextComposables.AdaptiveText(
                    text = displayText,
                    modifier = Modifier.padding(end = 16.dp),
                    color = if (value.text.isEmpty()) themeColors.palette.gray_c else themeColors.grayA,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
