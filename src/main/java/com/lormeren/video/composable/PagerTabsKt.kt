/*
 * Draws a pager tab row and a sliding indicator. scrollableTabRow measures its tabs and indicator
 * through a SubcomposeLayout driven by a remembered TabSlotsMeasurePolicy. drawPagerIndicator
 * animates a bar toward the center of the current page's tab, using a list of PagerTabPosition
 * values whose left and width it treats as dp.
 */
@file:JvmName("PagerTabsKt")

package com.lormeren.video.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * position needs an entry for every page index, because it is indexed by pagerState.currentPage.
 * Example: a tab at left 100, 80 wide, with a 20-wide indicator gives a target of 40 + 100 - 10 =
 * 130, reached over a 250 ms tween.
 */
@OptIn(ExperimentalFoundationApi::class)
@JvmName("drawPagerIndicator")
@Composable
fun drawPagerIndicator(
    pagerState: PagerState,
    indicatorWidth: Float,
    indicatorHeight: Float,
    position: List<PagerTabPosition>,
    color: Color,
    shape: Shape = RoundedCornerShape(2),
) {
    // Centers the indicator under the tab of the current page.
    val indicatorOffset = animateFloatAsState(
        targetValue = position[pagerState.currentPage].width / 2f +
                position[pagerState.currentPage].left - indicatorWidth / 2f,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
    )
    // Anchors the bar at the bottom-start of the available space, so the horizontal offset counts
    // from the row's left edge.
    val alignment = Modifier.wrapContentSize(Alignment.BottomStart)
    // The offset is read inside the lambda, so each animation frame only moves the box during
    // placement instead of recomposing it.
    Box(
        modifier = alignment
            .offset { IntOffset(x = indicatorOffset.value.dp.roundToPx(), y = 0) }
            .width(width = indicatorWidth.dp)
            .height(height = indicatorHeight.dp)
            .background(color = color, shape = shape),
    )
}

/**
 * rowHeight becomes the layout height in dp; the three strategy values are only handed to
 * TabSlotsMeasurePolicy.
 */
@Composable
fun scrollableTabRow(
    modifier: Modifier = Modifier,
    rowHeight: Float,
    tabWidthStrategy: Float,
    tabRowWidthStrategy: Float,
    tabRowHeightStrategy: Float,
    indicator: @Composable (List<PagerTabPosition>, Dp, Dp) -> Unit,
    tabs: @Composable () -> Unit,
) {
    // Rebuilt whenever any of these arguments changes, so the policy always sees current values.
    val slotsMeasurePolicy =
        remember(
            tabWidthStrategy,
            tabs,
            rowHeight,
            indicator,
            tabRowWidthStrategy,
            tabRowHeightStrategy
        ) { TabSlotsMeasurePolicy(
            tabWidthStrategy,
            tabs,
            rowHeight,
            indicator,
            tabRowWidthStrategy,
            tabRowHeightStrategy
        ) }
    // The caller's modifier is chained after the fixed height and the CenterStart wrapping, so
    // those two come first in the chain.
    SubcomposeLayout(
        modifier = Modifier
            .height(height = rowHeight.dp)
            .wrapContentSize(Alignment.CenterStart)
            .then(other = modifier),
        measurePolicy = slotsMeasurePolicy,
    )
}
