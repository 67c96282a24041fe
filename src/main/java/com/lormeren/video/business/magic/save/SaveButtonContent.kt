/*
 * Draws the inside of the save button: a weighted, centred label and, for results a free user has
 * to unlock, a small badge image after it.
 */
package com.lormeren.video.business.magic.save

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.subscription.SubAnalyticsSource
import theme.themeColors
import widget.Text

@Composable
fun RowScope.SaveButtonContent(
    isFree: Boolean,
    source: SubAnalyticsSource?,
    index: Int
) {
    // Free users only get the first AI_REPLACE result without unlocking
    val hide =
        !(isFree && (source != SubAnalyticsSource.AI_REPLACE || index != 0))
    // weight(1f) lets the label take all the row width that the spacer and badge leave.
    Box(
        modifier = Modifier.weight(1f).fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // When hide is true the first string shows; otherwise the second string shows together
        // with the badge. For example, free with AI_REPLACE at index 0 gives hide true, and index
        // 1 gives hide false; paid users always get hide true. autoSize over two lines keeps
        // longer labels inside the button.
        Text(
            text = if (hide) stringResource(2131886784) else stringResource(2131886901),
            color = themeColors.primaryButtonText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            maxLines = 2,
            autoSize = true,
            autoSizeStep = 0.5.sp
        )
    }

    if (!hide) {
        Spacer(modifier = Modifier.width(5.dp))
        Image(
            painter = painterResource(2131231101),
            contentDescription = null,
            modifier = Modifier.width(24.dp).height(13.dp)
        )
    }
}
