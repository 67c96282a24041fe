/*
 * Suspend action that animates the given lazy list back to its first item, with no offset.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

private class HomeScreenScrollToTop(
    private val scrollState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.animateScrollToItem(0)
    }
}
