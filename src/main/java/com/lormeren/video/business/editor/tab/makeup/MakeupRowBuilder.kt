/*
 * Adds one lazy item per makeup entity to a LazyListScope. Each item is drawn by
 * MakeupItemContent, which receives the same list, scroll state, click callback and two states.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeupRowBuilder(
    val items: List<MakeUpEntity>,
    val listState: LazyListState,
    val onItemClick: (MakeUpEntity) -> Unit,
    val stateHolder: BaseEditStudioStateHolder,
    val selectedState: State<Boolean>,
    val currentState: State<MakeUpEntity>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Kind 0 makes the mapper return each entity's mId. Any other kind returns Unit for every
        // item, which would give every item the same key.
        val keyMapper = MakeupIdMapper(0)
        val items = items
        // Items are keyed by their mId and share the default (null) content type.
        scope.items(items.size, { index -> keyMapper(items[index]) }, { null }) { index ->
            MakeupItemContent(items, listState, onItemClick, stateHolder, selectedState, currentState)
                .invoke(this, index)
        }
    }
}
