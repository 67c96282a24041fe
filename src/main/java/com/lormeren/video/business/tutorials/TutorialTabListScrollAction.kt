/*
 * Builds a coroutine action that animates the tab row to the selected tab.
 */
package com.lormeren.video.business.tutorials

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

fun tutorialTabListScrollAction(
    selectPosition: MutableIntState,
    pageCount: Int,
    bottomTabListState: LazyListState
): suspend (CoroutineScope) -> Unit {
    return {
        // Clamped to the last page, e.g. 7 with pageCount 5 gives 4; pageCount 0 gives 0.
        val targetIndex = selectPosition.intValue
            .coerceIn(0, (pageCount - 1).coerceAtLeast(0))
        bottomTabListState.animateScrollToItem(targetIndex)
    }
}
