/*
 * Fills a lazy row with one RalmeVelEditBottomTab per item, passes each tab the shared selection
 * callback, and keys items through ItemKeySelector(2).
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import ui.ItemKeySelector

class RalmeVelBottomTabsRow(
    val items: List<Any>,
    val onTabSelected: Function1<Any, Unit>
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyRowScope: LazyListScope) {
        lazyRowScope.items(items, key = ItemKeySelector(2)) { item ->
            RalmeVelEditBottomTab(item, onTabSelected)
        }
    }
}
