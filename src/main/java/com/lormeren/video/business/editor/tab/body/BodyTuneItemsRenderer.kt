/*
 * Adds one lazy-list row per body-tune entry and gives each row a null content type. Each row's
 * content comes from BodyTuneItemContent, built with the shared selection state and studio holder.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State as U0_2
import com.lormeren.video.business.bodytune.BodyTuneButtonAllType
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.editor.BaseEditStudioStateHolder

class BodyTuneItemsRenderer(
    val items: List<BodyTuneEnum>,
    val state: U0_2<BodyTuneButtonAllType>,
    val studioStateHolder: BaseEditStudioStateHolder
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // The keys are the enum names, so a row keeps its identity when the list changes. The same
        // entry listed twice would produce a duplicate key, which LazyList rejects with an
        // exception.
        p1.items(
            items.size,
            key = { index -> items[index].name },
            contentType = { null },
            itemContent = { index -> BodyTuneItemContent(items, state, studioStateHolder).invoke(this, index) }
        )
    }
}
