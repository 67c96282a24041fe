/*
 * Supplies a lazy-list item body that shows the detain title string in primary-text colour, 24sp
 * bold with 31sp line height, after a 12dp top gap.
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

object DetainTitleContent {
    /**
     * There is no bottom spacer, so the space below the title comes from the subtitle's own 16dp
     * top spacer.
     */
    val instance: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
        AdaptiveText(
            text = R.string.subscription_detain_title,
            color = getColors().primaryText,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 31.sp,
            textAlign = TextAlign.Start,
        )
    }
}
