/*
 * Draws a bar with a one-line title on the left and a pill-shaped premium chip on the right.
 * LabeledChip formats its title from a string resource, optionally filling in items as format
 * arguments. While the laid-out title overflows, it shrinks the font a step at a time and then
 * turns on a marquee. ActionChip is the pill, and it is only clickable when a handler is given.
 * SelectedChip is LabeledChip with its default title and no items.
 */
@file:JvmName("SelectionChipBar")

package com.lormeren.video.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widget.AppText
import com.lormeren.video.R

/**
 * Also reused as LabeledChip's bar height, so the bar is 84dp tall.
 */
val chipWidth = 84.dp
val chipHeight = 44.dp
/**
 * 84dp minus 44dp gives 40dp.
 */
val chipInset: Dp = chipWidth - chipHeight
/** The height of the editor's bottom tab strip (CoverContent's 108dp), under its sheet; the tip bar slides in by this much. */
val BOTTOM_TAB_HEIGHT: Dp = 108.dp
/**
 * Starting title size; every new title begins here.
 */
val titleSize = 13.sp
/**
 * Lower bound for title shrinking: once the size is at or below this, overflow switches to the
 * marquee instead.
 */
val subtitleSize = 11.sp

@Composable
fun ActionChip(onClick: (() -> Unit)?) {
    // Remembered per onClick, so the lambda stays the same object until the handler changes; a
    // null handler makes it do nothing.
    val onChipClick = remember<() -> Unit>(onClick) { { onClick?.invoke() } }
    // A 999dp corner radius is larger than half of any height this chip reaches, so its ends are
    // fully round.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(color = Color(0xFF5C1F9A), shape = RoundedCornerShape(999.dp))
            .clickable(enabled = onClick != null, onClick = onChipClick)
            .padding(horizontal = 8.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                textRes = R.string.go_premium,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
            AppText(
                textRes = R.string.unlock,
                color = Color(0xFFFFBE80),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LabeledChip(
    titleRes: Int = R.string.select_video,
    items: List<Any> = emptyList(),
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?
) {
    // With no items, the raw string is used; otherwise the items are spread as format arguments,
    // so [3] with a resource such as "%1$d clips" yields "3 clips".
    val selectedTitle = when {
        items.isEmpty() -> stringResource(titleRes)
        else -> stringResource(titleRes, *items.toTypedArray())
    }
    // Both states are keyed on the title text, so a new title resets the size to 13sp and turns
    // the marquee off.
    val titleFontSize = remember(selectedTitle) { mutableStateOf(titleSize) }
    val flag = remember(selectedTitle) { mutableStateOf(false) }
    // Only the top corners are rounded, and the padding is horizontal only.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(chipWidth)
            .background(
                color = Color(0xFF3A0F65), RoundedCornerShape(
                    topStart = 16.dp, topEnd = 16.dp
                )
            )
            .padding(
                start = 16.dp,
                end = 12.dp
            )
    ) {
        // The 40dp row, centered in the 84dp box, would span 22dp to 62dp; lifting it by 20dp puts
        // it at 2dp to 42dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .align(Alignment.Center)
                .offset(y = (-20).dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all the width left after the chip and the 8dp gap.
            Text(
                text = selectedTitle,
                modifier = Modifier
                    .weight(1f)
                    .then(if (flag.value) Modifier.basicMarquee() else Modifier),
                color = Color.White.copy(alpha = 0.75f),
                fontSize = titleFontSize.value,
                fontWeight = FontWeight.Bold,
                lineHeight = 18.sp,
                softWrap = false,
                maxLines = 1,
                // Shrinks the title while it overflows, then lets it scroll instead
                onTextLayout = { layoutResult ->
                    if (layoutResult.hasVisualOverflow) {
                        // Each shrink recomposes and lays out again: 13sp becomes 11.7sp, then
                        // 10.53sp. At 10.53sp the size is no longer above 11sp, so any further
                        // overflow enables the marquee, and the smallest size can end up below
                        // 11sp.
                        if (titleFontSize.value > subtitleSize) {
                            titleFontSize.value = titleFontSize.value * 0.9f
                        } else {
                            // Once set, the flag stays true until the title changes.
                            flag.value = true
                        }
                    }
                }
            )
            // Gets the same handler as the bar; with null, the chip is drawn but does not respond
            // to taps.
            ActionChip(
                onClick = onClick
            )
        }
    }
}

/** The read-only trial tip over the bottom tabs: the default LabeledChip with its unlock action. */
@Composable
fun SelectedChip(onClick: (() -> Unit)?) {
    // Uses the select_video title with no format arguments.
    LabeledChip(onClick = onClick)
}
