/*
 * Lazy-list content that adds one row per hot-pick item in the section.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.runtime.snapshots.SnapshotStateMap

private class HotPicksRowContent(
    private val section: HotPickSection,
    private val bounds: Rect,
    private val enabled: Boolean,
    private val selectedIndex: Int,
    private val onAction: () -> Unit,
    private val onItemClick: (Int) -> Unit,
    private val hoverState: MutableState<Boolean>,
    private val pressState: MutableState<Boolean>,
    private val snapshot: SnapshotStateMap<String, Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = section.items
        // The key function is built from the section, and lazy lists need a distinct key per item.
        // Every row gets its index, the item and the same shared hover, press and snapshot state.
        // Changing any of that state from one row is seen by all of them.
        scope.itemsIndexed(
            items = items,
            key = HotPicksItemContent(section)
        ) { index, item ->
            HotPicksRowItem(index, item, section, bounds, enabled, selectedIndex, onAction, onItemClick, hoverState, pressState, snapshot)
        }
    }
}
