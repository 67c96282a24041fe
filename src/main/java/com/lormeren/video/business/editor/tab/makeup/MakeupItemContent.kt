/*
 * Renders one row of the makeup material list. It looks up the entity at the given index, which
 * must be inside items. It passes that entity to MakeupItem together with the subscription flag,
 * the selected mId, the shared list state, a click action and a tracker.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeupItemContent(
    private val items: List<MakeUpEntity>,
    private val lazyListState: LazyListState,
    private val onItemClick: (MakeUpEntity) -> Unit,
    private val studioStateHolder: BaseEditStudioStateHolder,
    private val isSubscriber: State<Boolean>,
    private val currentSelectedEntity: State<MakeUpEntity>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Reading these State values here makes the row recompose when the subscription status or
        // the selection changes.
        val subscribed = isSubscriber.value
        val selectedMId = currentSelectedEntity.value.mId
        // The click wrapper is remembered, so it is rebuilt only when the callback or the item
        // changes.
        val onClick = remember(onItemClick, item) { MakeupEntityAction(onItemClick, item) as () -> Unit }
        val tracker = remember(studioStateHolder) { MakeupAnalyticsTracker(studioStateHolder) }
        MakeupItem(
            subscribed,
            lazyListState,
            selectedMId,
            item,
            onClick,
            tracker
        )
    }
}
