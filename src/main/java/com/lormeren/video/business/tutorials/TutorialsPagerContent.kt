/*
 * Lays out a horizontal pager of fixed-width tutorial cards, sized from the surrounding box's
 * maximum width. Each page is rendered by a new PagerPageContent that receives the pager state,
 * state holder, labels, card width and close callback. The invoke method follows the Compose
 * changed-flags convention. It records whether the box scope changed. If the flags show nothing
 * changed and the composer is skipping, it skips the whole group instead of recomposing.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.tutorials

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.home.composeWith

/**
 * Content of the tutorials box: a horizontal pager of tutorial cards.
 */
class TutorialsPagerContent(
    val pagerState: PagerState,
    val stateHolder: TutorialsStateHolder.TutorialTagState,
    val labels: Map<String, String>,
    val onClose: () -> Unit
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(
        pagesScope: BoxWithConstraintsScope,
        composer: Composer,
        unused: Int
    ) {
        var changed1 = unused
        // Zero in the bits under mask 6 means the caller did not know whether the scope changed.
        // The code then asks the composer and stores 4 for changed or 2 for unchanged.
        if ((unused and 6) == 0) {
            changed1 = changed1 or if (composer.changed(pagesScope)) {
                4
            } else {
                2
            }
        }
        // The value 18 under mask 19 contains the unchanged code 2 for the scope. Only that
        // pattern, together with a skipping composer, reuses the previous output.
        if ((changed1 and 19) != 18 || !composer.skipping) {
            // Card width: available width minus the side paddings, capped at CardWidth
            val cardWidth = (pagesScope.maxWidth - SectionSpacing * 2).coerceAtMost(CardWidth)
            // The 1dp floor keeps the page size positive when the box is narrower than two side
            // paddings. Were SectionSpacing 16dp and maxWidth 20dp, the width would be -12dp, so
            // 1dp is used.
            val horizontalSize =
                cardWidth.coerceAtLeast(1.dp)
            // The pager is a composable call: it runs on this composer through a composable lambda.
            composeWith(composer, 0) {
                // Pages receive cardWidth.value, the dp number before the 1dp floor is applied.
                HorizontalPager(
                    pagerState,
                    Modifier.fillMaxWidth(),
                    PaddingValues(horizontal = SectionSpacing),
                    PageSize.Fixed(horizontalSize),
                    1,
                    SmallSpacing,
                    Alignment.CenterVertically,
                    userScrollEnabled = true,
                    reverseLayout = false,
                ) { page -> PagerPageContent(pagerState, stateHolder, labels, cardWidth.value, onClose).invoke(this, page) }
            }
        } else {
            // This leaves the previously composed pager in place untouched.
            composer.skipToGroupEnd()
        }
    }
}
