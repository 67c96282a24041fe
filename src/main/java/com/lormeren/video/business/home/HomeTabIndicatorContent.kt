/*
 * Draws the home pager's tab indicator in warning yellow. It passes the pager state, the raw float
 * values of both Dp arguments and the tab positions to drawPagerIndicator.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.lormeren.video.composable.PagerTabPosition
import com.lormeren.video.composable.drawPagerIndicator

class HomeTabIndicatorContent(private val pagerState: PagerState) :
    @Composable (Dp, Dp, List<*>) -> Unit {
    @Composable
    override fun invoke(
        firstDp: Dp,
        secondDp: Dp,
        tabPositions: List<*>
    ) {
        // The list's elements are not checked by this cast, so a list holding other types fails
        // only when an element is read as a PagerTabPosition.
        @Suppress("UNCHECKED_CAST")
        drawPagerIndicator(
            pagerState,
            firstDp.value,
            secondDp.value,
            tabPositions as List<PagerTabPosition>,
            colorWarningYellow
        )
    }
}
