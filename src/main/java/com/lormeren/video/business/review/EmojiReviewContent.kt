/*
 * Shows a centred rating prompt above a row of five tappable star glyphs and reports taps to the
 * caller. The caller holds the rating and passes it back in, so a tap changes nothing on screen
 * until a new selectedEmojiNumber arrives. Stars are numbered 1 to 5, and every star at or below
 * the current number is drawn in the active rating colour.
 */
package com.lormeren.video.business.review

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lormeren.video.R
import subscription.compose.StyledStringResText
import text.AdaptiveTextWithDefaults
import theme.themeColors
import ui.DpUnits

/**
 * Must be called inside a Box, because the column is centred with BoxScope.align.
 */
@Composable
fun BoxScope.EmojiReviewContent(
    selectedEmojiNumber: Int,
    onSelectEmoji: (Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AdaptiveTextWithDefaults(
            text = R.string.message_rate_experience,
            color = themeColors.textPrimary,
            fontSize = DpUnits.fontSize(18),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = DpUnits.fontSize(26)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Builds the five stars with 1-based numbers, so tapping the third star reports 3.
            repeat(5) { index ->
                val emojiNumber = index + 1
                // For example, with selectedEmojiNumber 3, stars 1 to 3 are active and 4 to 5 are
                // inactive. With 0, no star is active, and any value of 5 or more makes all five
                // active.
                val isSelectedEmoji = emojiNumber <= selectedEmojiNumber
                val emojiColor =
                    if (isSelectedEmoji) {
                        themeColors.ratingActive
                    } else {
                        themeColors.ratingInactive
                    }
                StyledStringResText(
                    txtId = R.string.mdi_star,
                    color = emojiColor,
                    textSize = DpUnits.fontSize(28),
                    modifier = Modifier.clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                    ) {
                        // The captured per-star number is sent on every tap, including a tap on
                        // the star that is already selected.
                        onSelectEmoji(emojiNumber)
                    }
                )
            }
        }
    }
}
