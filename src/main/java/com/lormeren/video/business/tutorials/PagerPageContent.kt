/*
 * Pager page content that sizes, aligns and marks one tutorial tab card from the pager's scroll
 * position. Each page reads the pager state to get its distance from the current page, turns that
 * into a scale and a side to hug, and passes the tab model for that page, the title map and the
 * click handler to TutorialTabCard.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.tutorials

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.math.abs

class PagerPageContent(
    private val pagerState: PagerState,
    private val tagState: TutorialsStateHolder.TutorialTagState,
    private val titles: Map<String, String>,
    private val spacing: Float,
    private val onClick: () -> Unit
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: PagerScope, page: Int) {
        // Positive means the page lies before the current one, negative after it; for example
        // currentPage 2 with fraction 0.3 gives page 1 an offset of 1.3 and page 2 an offset of
        // 0.3.
        val pageOffset = pagerState.currentPage - page + pagerState.currentPageOffsetFraction
        // 1 for the page in view, falling to 0 at one page away
        val scale = 1f - abs(pageOffset).coerceIn(0f, 1f)
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(1f),
            contentAlignment = when {
                // Pages before the current one sit against the end edge, pages after it against
                // the start edge, so the side cards lean toward the centred one.
                pageOffset > 0 -> Alignment.CenterEnd
                pageOffset < 0 -> Alignment.CenterStart
                else -> Alignment.Center
            },
            propagateMinConstraints = false
        ) {
            // The page index must be within tagState.list. While a swipe is settling, both the
            // current and the target page count as selected. The card height comes from the box's
            // max height in dp as a raw float.
            TutorialTabCard(
                model = tagState.list[page],
                stringMap = titles,
                scale = scale,
                cardWidth = spacing,
                cardHeight = maxHeight.value,
                isSelected = page == pagerState.currentPage || page == pagerState.targetPage,
                onClick = onClick
            )
        }
    }

}
