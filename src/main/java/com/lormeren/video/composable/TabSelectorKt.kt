/*
 * Draws a pill-shaped row of three equal-width tabs whose labels come from string resources. The
 * tab whose index equals selectedIndex gets a dark fill and white bold text. The other tabs are
 * transparent with grey normal-weight text. The selector is stateless: a tap only reports the
 * tab's index through onSelect, and the highlight moves only when the caller passes a new
 * selectedIndex.
 */
@file:JvmName("TabSelectorKt")

package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R

@Composable

fun TabSelector(
    modifier: Modifier,
    selectedIndex: Int,
    onSelect: (Int) -> Unit
) {
    // The row is 48 dp high. A 999 dp corner radius exceeds half the height, so both ends are
    // fully round. The 4 dp padding insets the tabs from the faint border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(
                1.dp,
                Color.White.copy(alpha = 0.1f),
                RoundedCornerShape(999.dp)
            )
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // List order defines the indices 0, 1 and 2 that are sent to onSelect and compared with
        // selectedIndex; a selectedIndex outside 0..2 highlights no tab. Each tab has weight 1f,
        // so it takes a third of the width. A null indication removes the click ripple, and each
        // tab remembers its own interaction source.
        listOf(
            R.string.text_font_title,
            R.string.text_cover,
            R.string.text_fill,
        ).forEachIndexed { index, i ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(999.dp))
                    .background(
                        if (selectedIndex == index) Color(0xFF14161A) else Color.Transparent
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onSelect(index) },
                contentAlignment = Alignment.Center
            ) {
                // Text color and weight use the same selectedIndex test as the background, so all
                // three stay in step.
                Text(
                    text = stringResource(i),
                    color = if (selectedIndex == index)
                        Color.White else Color(0xFF767680),
                    fontSize = 13.sp,
                    fontWeight = if ( selectedIndex == index )
                        FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }

}
