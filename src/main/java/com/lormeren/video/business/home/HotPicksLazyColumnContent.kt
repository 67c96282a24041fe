/*
 * Adds the hot-picks block to a lazy list. When there is at least one section, all constructor
 * values are wrapped in a HotPicksSectionItem, which is added as one list item, so every section
 * renders inside a single item. An empty section list adds nothing.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Rect

class HotPicksLazyColumnContent(
    val sections: List<HotPickSection>,
    val listState: LazyListState,
    val enabled: Boolean,
    val onItemClick: (HotPickItem) -> Unit,
    val state: MutableState<Rect>
) : Function1<LazyListScope, Unit> {

    override fun invoke(body: LazyListScope) {
        val sectionsCapture: List<HotPickSection> = this.sections

        if (!sectionsCapture.isEmpty()) {
            val composable = HotPicksSectionItem(
                sections = sectionsCapture,
                listState = this.listState,
                enabled = this.enabled,
                onSectionClick = this.onItemClick,
                state = this.state
            )
            
            // The fixed key gives this single item a stable identity across list updates.
            body.item(key = "hot_picks_sections") { composable(this, currentComposer, 0) }
        }
    }
}
