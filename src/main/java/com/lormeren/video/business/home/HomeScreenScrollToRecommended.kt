/*
 * Animates a lazy list back to its first item, choosing where it comes to rest from the current
 * scroll direction.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

private class HomeScreenScrollToRecommended(
    private val isScrollingForward: State<Boolean>,
    private val scrollState: LazyListState,
    private val recommendedScrollValue: MutableState<Int>,
    private val horizontalNavigationHeight: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isScrollingForward.value) {
            // When scrolling forward, it stops so the recommended position sits just below the
            // navigation bar, e.g. 900 - 150 = 750 px into item 0.
            val targetOffset = recommendedScrollValue.value - horizontalNavigationHeight.value
            scrollState.animateScrollToItem(
                index = 0,
                scrollOffset = targetOffset
            )
        } else {
            scrollState.animateScrollToItem(0)
        }
    }
}
