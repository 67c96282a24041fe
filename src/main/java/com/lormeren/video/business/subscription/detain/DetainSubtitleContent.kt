/*
 * Supplies a lazy-list item body that shows the detain subtitle string in secondary-text colour,
 * 14sp medium weight with 18sp line height and start alignment, with a 16dp gap above it and a
 * 20dp gap below.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import text.AdaptiveText
import theme.getColors

object DetainSubtitleContent {
    /**
     * Kept as one lambda value, so every list that refers to it reuses the same body; the 20dp
     * bottom gap sits between the subtitle and the rows that follow it.
     */
    val instance: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
        AdaptiveText(
            text = R.string.subscription_detain_subtitle,
            color = getColors().secondaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}
