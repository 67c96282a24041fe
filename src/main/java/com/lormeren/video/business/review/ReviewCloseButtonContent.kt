/*
 * Shows a centred support title above a full-width OK button and calls onClose when the OK label
 * is tapped. The composable keeps no state; closing is left entirely to the caller's onClose.
 */
package com.lormeren.video.business.review

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lormeren.video.R
import app.corner.CornerSizes
import theme.themeColors
import ui.DpUnits
import text.AdaptiveTextWithDefaults

/**
 * Must be called inside a Box, because the column is centred with BoxScope.align.
 */
@Composable
fun BoxScope.ReviewCloseButtonContent(
    onClose: () -> Unit
) {
    // The title's colour, size and line height are the same as the rating prompt's title, so both
    // review screens look alike.
    val titleColor = themeColors.textPrimary
    val titleFontSize = DpUnits.fontSize(18)
    val titleLineHeight = DpUnits.fontSize(26)
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AdaptiveTextWithDefaults(
            text = R.string.title_support,
            color = titleColor,
            fontSize = titleFontSize,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = titleLineHeight
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The button is 43dp tall. The clip to 8-unit rounded corners comes before the background,
        // so the rectangle fill is drawn with rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .clip(CornerSizes.roundedCorners(8f))
                .background(
                    color = themeColors.buttonBackground,
                    shape = RectangleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The click handler sits on the label, not on the Box, so only taps on the text call
            // onClose. Taps on the rest of the coloured button area do nothing. Indication is
            // null, so there is no press feedback.
            AdaptiveTextWithDefaults(
                text = R.string.title_ok,
                color = themeColors.buttonContent,
                fontSize = DpUnits.fontSize(15),
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            onClose()
                        }
                    )
            )
        }
    }
}
