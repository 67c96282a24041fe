/*
 * Lays out the home screen as a collapsing header (banner, top bar and quick-feature row) above a
 * hot-picks list, with a floating round button in the bottom-end corner. The list's LazyListState
 * drives the header. Its scroll position becomes a pixel offset capped at offsetLimit. That offset
 * then yields a 0..1 progress and a shrinking banner height. Progress is passed to the banner and
 * blends the quick row's colour. The list writes its window bounds into isTextureVisible whenever
 * it is placed, and the list content receives the same state.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormeren.video.R
import com.lormeren.video.composable.dropShadow
import com.lormeren.video.composable.innerShadow
import com.lormeren.video.data.repository.FeatureRepository

import subscription.compose.StyledStringResText

@Composable
fun HomeScreenContent(
    insets: PaddingValues,
    onPowerClick: () -> Unit,
    listItems: List<HotPickSection>,
    powerEnable: Boolean,
    onSimilarClick: (HotPickItem) -> Unit,
    headImages: List<HomeBanner>,
    onTopBannerTemplateClick: (String?) -> Unit,
    onUnlockAllClick: () -> Unit,
    onMenuActions: () -> Unit,
    quickItems: List<HomeQuickItem>,
    onFeatureClick: (HomeQuickItem) -> Unit,
    onMyProjectClick: () -> Unit,
    isScrollingFuture: State<Boolean>,
    isTextureVisible: MutableState<Rect>,
) {
    // Needed to convert between dp and pixels, because list scroll offsets are reported in pixels.
    val density = LocalDensity.current

    // Full banner height while the list is at its top; the header shrinks from this.
    val itemHeight = 270.dp

    // Top inset, so the top bar sits below the status bar and the collapse limit leaves room for
    // it.
    val statusHeight = insets.calculateTopPadding()

    // How far the header can collapse, in pixels, while the list scrolls
    val offsetLimit = remember(statusHeight, density) {
        // The banner may shrink until only the inset plus 112dp (44 + 24 + 44) remains. With a
        // 24dp inset, 270 − 136 = 134dp, then converted to pixels. An inset over 158dp gives 0,
        // which disables collapsing.
        with(density) { (itemHeight - (statusHeight + 44.dp + 24.dp + 44.dp)).coerceAtLeast(0.dp).toPx() }
    }

    val scrollState = rememberLazyListState()

    val scrollOffset by remember(scrollState, offsetLimit) {
        derivedStateOf {
            // Past the first item the header stays fully collapsed; otherwise the offset inside the
            // first item is read, capped at offsetLimit so the header stops shrinking at its limit.
            if (scrollState.firstVisibleItemIndex > 0) offsetLimit
            else scrollState.firstVisibleItemScrollOffset
                .toFloat()
                .coerceIn(0f, offsetLimit)
        }
    }

    // Collapse fraction from 0 to 1. The zero check avoids dividing by zero when no collapse is
    // possible. Example: 67 of 134 px gives 0.5.
    val progress by remember(scrollOffset, offsetLimit) {
        derivedStateOf { if (offsetLimit == 0f) 0f else scrollOffset / offsetLimit }
    }

    // Current banner height is 270dp minus the scrolled pixels, converted back to dp. With a 24dp
    // inset it runs from 270dp down to 136dp.
    val currentOffset =
        remember(scrollOffset, density) {
            with(density) {
                (itemHeight.toPx() - scrollOffset).toDp()
            }
        }

    // Quick row background: QuickRowColorStart at progress 0, QuickRowColorEnd at 1.
    val bg = lerp(QuickRowColorStart, QuickRowColorEnd, progress)

    // The round button comes later in this Box, so it is drawn over the column.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color.Black),
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The Box is 56dp taller than the banner, so the 100dp quick row pinned to its
                // bottom overlaps the banner's lower 44dp.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(currentOffset + 100.dp - 44.dp)) {
                    // A banner click is mapped to its jumpLink before reaching the caller.
                    HomeBannerSection(headImages, modifier = Modifier
                        .fillMaxWidth()
                        .height(currentOffset),
                        onBannerClick = { banner -> onTopBannerTemplateClick(banner.jumpLink) },
                        powerEnable,
                        progress,)
                    // Reading isScrollingFuture.value here makes this composable recompose
                    // whenever that state changes.
                    TopBar(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = statusHeight),
                        enabled = isScrollingFuture.value,
                        onPremiumClick = onUnlockAllClick,
                        onContextMenuItemWithIndicatorCallback = onMenuActions
                        )
                    QuickFeatureRow(quickItems, onFeatureClick, onMyProjectClick, bg, modifier = Modifier
                        .align(Alignment.BottomStart)
                        .height(100.dp))
                }
                Spacer(modifier = Modifier.fillMaxWidth().height(8.dp))
            }
            // weight(1f) gives the list all height left below the header. The remembered lambda
            // stays one instance across recompositions and stores the list's window bounds on each
            // placement. HotPicksLazyColumnContent shares scrollState and isTextureVisible with
            // this screen.
            LazyColumn(
                modifier = Modifier.weight(1f).onGloballyPositioned(remember { { coordinates: LayoutCoordinates -> isTextureVisible.value = coordinates.boundsInWindow() } }),
                contentPadding = PaddingValues(
                    bottom = 24.dp - 3.dp
                ),
                state = scrollState,
                content = HotPicksLazyColumnContent(
                        listItems,
                        scrollState,
                        powerEnable,
                        onItemClick = onSimilarClick,
                        isTextureVisible,
                    ),
            )
        }

        // The drop shadows come before clip in the chain, so only the background and inner shadow
        // after it are clipped to the circle. With indication = null, a tap shows no ripple and
        // only calls onPowerClick.
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = 16.dp)
                    .size(54.dp)
                    .dropShadow(32.dp, Color.Black.copy(alpha = 0.18f), shape = CircleShape,
                        )
                    .dropShadow(2.dp, Color.Black.copy(alpha = 0.04f), shape = CircleShape)
                    .clip(CircleShape)
                    .background(Color(0xFF14161A))
                    .innerShadow(
                        shape = CircleShape,
                        color = Color.White.copy(alpha = 0.08f),
                        blurRadius = 1.dp,
                        offsetY = 1.dp,
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onPowerClick,
                    ),

            contentAlignment = Alignment.Center,
        ) {
            // 24dp label drawn at 75% white from a string resource.
            StyledStringResText(
                txtId = R.string.home_hpquick_view_history,
                modifier = Modifier
                    .size(24.dp),
                color = Color.White.copy(alpha = 0.75f),
                textSize = 24.sp,
            )
        }
    }
}
