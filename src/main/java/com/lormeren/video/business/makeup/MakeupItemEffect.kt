package com.lormeren.video.business.makeup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/**
 * Reports a makeup item's impression: once the item keyed [key] is among the visible items of
 * [listState], [onShown] runs, once per key and list.
 */
@Composable
fun MakeupItemEffect(key: Any?, listState: LazyListState, onShown: () -> Unit) {
    LaunchedEffect(key, listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.any { it.key == key } }.first { it }
        onShown()
    }
}
