/*
 * Scrolls the row only for the first tune that is selected and not isAsh; if there is no such
 * tune, it returns without scrolling.
 */
package com.lormeren.video.business.bodytune

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

/**
 * 把第一个已选且未置灰的 body tune 滚到列表中部；该项不可见时直接滚动到该项
 */
internal suspend fun scrollToSelectedTune(
    bodyTunes: List<BodyTuneEnum>,
    buttonAllType: BodyTuneButtonAllType,
    lazyListState: LazyListState
) {
    val selectedIndex = bodyTunes.indexOfFirst { it.isSelect(buttonAllType) && !it.isAsh(buttonAllType) }
    if (selectedIndex == -1) {
        return
    }
    val visibleItem = lazyListState.layoutInfo.visibleItemsInfo.find { it.index == selectedIndex }
    if (visibleItem != null) {
        // Half of viewportEndOffset is taken as the center. With 400 the center is 200, and an
        // item at offset 250 with size 100 centers at 300, so scrollBy(100) moves it to the
        // middle.
        val containerCenter = lazyListState.layoutInfo.viewportEndOffset / 2
        val itemCenter = visibleItem.offset + visibleItem.size / 2
        lazyListState.scrollBy((itemCenter - containerCenter).toFloat())
    } else {
        // An item that is not visible is jumped to without animation.
        lazyListState.scrollToItem(selectedIndex)
    }
}
