/*
 * Finds the first tune that is selected and not ash under the current button state, then brings it
 * into view; nothing scrolls when no tune matches.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State as U0_2
import com.lormeren.video.business.bodytune.BodyTuneButtonAllType
import com.lormeren.video.business.bodytune.BodyTuneEnum

/**
 * Centres the first selected, non-ash body tune in the list, or scrolls to it when it is not visible.
 */
suspend fun scrollToSelectedBodyTune(
    bodyTunes: List<BodyTuneEnum>,
    buttonAllType: U0_2<BodyTuneButtonAllType>,
    lazyListState: LazyListState
) {
    val selectedTuneIndex = bodyTunes.indexOfFirst {
        it.isSelect(buttonAllType.value) && !it.isAsh(buttonAllType.value)
    }
    if (selectedTuneIndex != -1) {
        val itemList = lazyListState.layoutInfo.visibleItemsInfo
        val visibleItem = itemList.firstOrNull { it.index == selectedTuneIndex }
        if (visibleItem != null) {
            val parentWidth = lazyListState.layoutInfo.viewportEndOffset
            // Distance from the item's centre to the viewport's centre, with viewportEndOffset as
            // the width: offset 400, size 100 and width 600 give 400 + 50 - 300 = 150, so the list
            // scrolls 150 pixels forward.
            val scrollOffset: Int = visibleItem.offset + visibleItem.size / 2 - parentWidth / 2
            lazyListState.scrollBy(scrollOffset.toFloat())
        } else {
            // An off-screen item is only brought to the start of the list here, not centred.
            lazyListState.scrollToItem(selectedTuneIndex)
        }
    }
}
