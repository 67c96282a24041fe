/*
 * Brings the selected entity into view, jumping to it when it is off screen and centring it when
 * it is visible.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.lormeren.video.data.database.entity.MakeUpEntity

suspend fun scrollToSelectedEntity(
    materials: List<MakeUpEntity>,
    currentSelectedEntity: State<MakeUpEntity>,
    lazyListState: LazyListState
) {
    val index = materials.indexOfFirst { it.mId == currentSelectedEntity.value.mId }
    if (index == -1) {
        return
    }
    val selectedItem = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (selectedItem == null) {
        lazyListState.scrollToItem(index)
        return
    }
    // Scroll so that the selected item ends up in the middle of the viewport
    val center = lazyListState.layoutInfo.viewportEndOffset / 2
    // For example, a viewportEndOffset of 1000 gives a center of 500. An item at offset 300 with
    // size 200 has its middle at 400, so the list scrolls by -100.
    lazyListState.scrollBy((selectedItem.size / 2 + selectedItem.offset - center).toFloat())
}
