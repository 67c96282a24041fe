@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import Q.g_2
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.lormeren.video.composable.drawPagerIndicator

class HomeTabIndicatorContent(private val pagerState: PagerState) :
    @Composable (g_2, g_2, List<*>) -> Unit {
    @Composable
    override fun invoke(
        firstDp: g_2,
        secondDp: g_2,
        tabPositions: List<*>
    ) {
        // Passes the a field of both arguments along with tabPositions. The color is always
        // colorWarningYellow.
        pagerState.drawPagerIndicator(
            firstDp.a,
            secondDp.a,
            tabPositions,
            colorWarningYellow,
            modifier = null
        )
    }
}
