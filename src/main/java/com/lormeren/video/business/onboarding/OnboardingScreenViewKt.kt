/*
 * Builds a Compose onboarding screen: a horizontal pager whose pages each hold a video slot as
 * tall as the screen is wide and a title below it, plus a bottom bar with one indicator segment
 * per page and a next button. OnboardingScreenView owns the pager state, a selected index kept in
 * step with the pager, and a close flag. OnboardingPageContainer reports page changes through a
 * snapshotFlow and attaches a nested scroll connection that passes fling velocity to a listener.
 * The next button either scrolls on or asks to close. Both close paths only set the flag, and a
 * LaunchedEffect turns that into a single onClosePager call.
 */
@file:JvmName("OnboardingScreenViewKt")
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@JvmName("OnboardingHeader")
@Composable
fun OnboardingPageItem(
    isSmallScreen: Boolean,
    height: Float,
    backgroundColor: Color,
    titleRes: Int,
    textColor: Color,
    pagerVideoContent: @Composable () -> Unit
) {
    // The fixed-height video area sits on top and the title block below it, so the page's height
    // is the video height plus whatever the title needs.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The caller passes the screen width in dp as the height, so the video area is square; for
        // example, 1080 px at density 2.75 gives about 392.7 dp for both sides.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
        ) {
            pagerVideoContent()
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = backgroundColor)
        ) {
            // Keeps a 16 dp gap between the video area and the title text.
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // With maxLines = 2, any title longer than two lines is cut off at the end of the
                // second line.
                Text(
                    text = stringResource(id = titleRes),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 25.2.sp,
                    textAlign = TextAlign.Start,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * The indicator highlights the currentPage argument, which the caller copies from the pager. The
 * button reads pagerState.currentPage directly. The coroutineScope is needed because scrollToPage
 * suspends and the click lambda does not.
 */
@Composable
fun OnboardingNextBarContainer(
    modifier: Modifier,
    pageCount: Int,
    currentPage: Int,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    onClosePager: () -> Unit
) {
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 24.dp)
                .align(Alignment.BottomCenter)
        ) {
            // Each page gets one 24 dp segment with 4 dp gaps, so three pages take 3 × 24 + 2 × 4
            // = 80 dp at the bottom start of the bar.
            LazyRow(
                modifier = Modifier.align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                items(pageCount) { index ->
                    Box(
                        modifier = Modifier
                            .width(24.dp)
                            .height(2.dp)
                            .background(
                                if (currentPage == index) {
                                    Color(0xFF767980)
                                } else {
                                    Color(0xFF303237)
                                }
                            )
                    )
                }
            }
            // A 999 dp corner radius is larger than half of the 48 dp height, so the shape scales
            // its corners down and the button ends up with fully rounded ends.
            Box(
                modifier = Modifier
                    .width(96.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(color = Color(0xFF303237))
                    .align(Alignment.BottomEnd)
                    .clickable {
                        // On the last page the button closes the pager instead of scrolling on
                        if (pagerState.currentPage >= pageCount - 1) {
                            onClosePager()
                        } else {
                            // scrollToPage jumps without animation. With three pages, a tap on
                            // page 1 moves to page 2, and a tap on page 2 meets the check above
                            // and closes instead.
                            coroutineScope.launch {
                                pagerState.scrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.intro_next_btn_text),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                    lineHeight = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * The enabled flag is passed on to each page as isSmallScreen. The pager uses the caller's
 * pagerState, so its page count comes from wherever that state was created.
 */
@OptIn(ExperimentalFoundationApi::class)
@JvmName("OnboardingScreenContent")
@Composable
fun OnboardingPageContainer(
    modifier: Modifier,
    enabled: Boolean,
    height: Float,
    pagerState: PagerState,
    backgroundColor: Color,
    pagerDescriptionResIds: List<Int>,
    textColor: Color,
    pagerVideoContents: List<@Composable () -> Unit>,
    onPagerChange: (Int) -> Unit,
    onClosePager: () -> Unit
) {
    // Supplying null for the overscroll configuration removes the pager's overscroll visual effect
    // at its edges.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // Each page index reads both lists, so pagerDescriptionResIds needs at least as many
        // entries as the pager's page count, or indexing fails.
        HorizontalPager(
            state = pagerState,
            modifier = modifier.nestedScroll(
                ClosePagerNestedScrollConnection(pagerState, pagerVideoContents, onClosePager)
            )
        ) { page ->
            OnboardingPageItem(
                isSmallScreen = enabled,
                height = height,
                backgroundColor = backgroundColor,
                titleRes = pagerDescriptionResIds[page],
                textColor = textColor,
                pagerVideoContent = pagerVideoContents[page]
            )
        }
    }
    // Keyed on pagerState, this collects only once per state instance. The first emission reports
    // the starting page, and distinctUntilChanged drops repeats of the same page while a swipe
    // settles.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page -> onPagerChange(page) }
    }
}

/**
 * Lays out the pager at the top and the next bar at the bottom of a black, full-size area inside
 * AppScaffold. It also holds the state both of them share.
 */
@JvmName("OnboardingIndicator")
@Composable
fun OnboardingScreenView(
    pagerDescriptionResIds: List<Int>,
    onPagerChange: (Int) -> Unit,
    onClosePager: () -> Unit,
    pagerVideoContents: List<@Composable () -> Unit>,
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()

    AppScaffold { paddingValues ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Black)
        ) {
            // constraints.maxWidth is in pixels, so it is converted with the current density to
            // get the width in dp, which then serves as the video height.
            val pagerVideoHeight = with(density) { constraints.maxWidth.toDp() }
            // The screen counts as small when its height is under twice the square video height;
            // for example, 392.7 dp wide and 760 dp tall gives 760 < 785.4, which is true.
            val isSmallScreen = maxHeight < pagerVideoHeight * 2
            // This copies the pager's page as reported by onPagerChange, and the next bar's
            // indicator reads it.
            var selectPagerIndex by remember { mutableStateOf(0) }
            // The flag never goes back to false, so once it is set, later close requests do not
            // change it and do not trigger onClosePager again.
            var handleClosePager by remember { mutableStateOf(false) }

            // Because the effect is keyed on the flag, it reruns when the flag becomes true and
            // makes the one call to the caller's close callback.
            LaunchedEffect(handleClosePager) {
                if (handleClosePager) {
                    onClosePager()
                }
            }

            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (pagerRef, nextBarRef) = createRefs()
                // The page count lambda reads the current size of pagerVideoContents, so the pager
                // follows that list's length.
                val pagerState = rememberPagerState(pageCount = { pagerVideoContents.size })
                OnboardingPageContainer(
                    modifier = Modifier.constrainAs(pagerRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    enabled = isSmallScreen,
                    height = pagerVideoHeight.value,
                    pagerState = pagerState,
                    backgroundColor = Color.Black,
                    pagerDescriptionResIds = pagerDescriptionResIds,
                    textColor = Color.White,
                    pagerVideoContents = pagerVideoContents,
                    onPagerChange = { page ->
                        selectPagerIndex = page
                        onPagerChange(page)
                    },
                    onClosePager = { handleClosePager = true }
                )
                // The bar's bottom padding is the scaffold's bottom inset plus 16 dp, which keeps
                // the button above any system bar area.
                OnboardingNextBarContainer(
                    modifier = Modifier
                        .padding(bottom = paddingValues.calculateBottomPadding() + 16.dp)
                        .constrainAs(nextBarRef) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    pageCount = pagerVideoContents.size,
                    currentPage = selectPagerIndex,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope,
                    onClosePager = { handleClosePager = true }
                )
            }
        }
    }
}

/**
 * Closes the pager when the user flings on past its last page; the check itself is
 * OnboardingOverscrollListener's.
 */
class ClosePagerNestedScrollConnection(
    pagerState: PagerState,
    pages: List<*>,
    onClosePager: () -> Unit,
) : NestedScrollConnection {
    /**
     * Built once per connection instance with the same pager state, page list and close callback.
     */
    private val listener = OnboardingOverscrollListener(pagerState, pages, onClosePager)

    /**
     * Only the horizontal component is passed on. Returning the default result consumes none of
     * the velocity, so the pager still performs its own fling.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        listener.p1(available.x)
        return super.onPreFling(available)
    }
}

/**
 * One segment of the page indicator, drawn lighter when it stands for the selected page.
 */
@Composable
fun PagerIndicatorItem(index: Int, selectedIndex: Int) {
    // Draws the same 24 × 2 dp segment that the next bar draws inline, using the same two colours.
    Box(
        modifier = Modifier
            .width(24.dp)
            .height(2.dp)
            .background(if (selectedIndex == index) Color(0xFF767980) else Color(0xFF303237))
    )
}
