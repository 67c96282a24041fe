/*
 * Draws a small centred label for a string resource inside a BoxWithConstraints. The box's
 * measured maximum width decides whether the text may wrap. The text colour comes from the
 * disabled, highlighted and dark flags. Sizes, spacing and the two-line limit are fixed.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Unit
import text.AdaptiveText
import theme.DarkAppColors
import theme.LightAppColors
import theme.appColors

class ResponsiveLabelContent(
    private val textResId: Int,
    private val isDisabled: Boolean,
    private val isHighlighted: Boolean,
    private val isDark: Boolean
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        with(boxWithConstraintsScope) {
            // A width of exactly 48dp counts as wide. Only wide boxes wrap their text.
            val isWide = maxWidth >= 48.dp
            // Filling the box lets TextAlign.Center centre the text across the whole box, not only
            // within the text's own width.
            val textModifier = Modifier.fillMaxSize()
            // Disabled wins over highlighted. A disabled, highlighted label still uses the theme
            // content colour at 30% alpha. Only the plain case picks a fixed palette by isDark
            // instead of reading appColors().
            val textColor = when {
                isDisabled -> appColors().contentColor.copy(alpha = 0.3f)
                isHighlighted -> appColors().highlightColor
                else -> if (isDark) DarkAppColors.labelColor else LightAppColors.labelColor
            }
            // Without soft wrapping, a box under 48dp keeps the text on one line unless the string
            // has explicit line breaks. maxLines = 2 mostly limits wide boxes.
            AdaptiveText(
                text = textResId,
                modifier = textModifier,
                color = textColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,
                maxLines = 2,
                softWrap = isWide,
                letterSpacing = 0.5.sp
            )
        }
    }
}
