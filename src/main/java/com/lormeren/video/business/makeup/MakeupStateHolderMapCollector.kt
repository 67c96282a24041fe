/*
 * Turns each emitted entity list into a MakeUpUiState. It copies the list, sorts it with
 * SortComparator, puts the holder's none entity first and emits the result downstream.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity
import kotlinx.coroutines.flow.FlowCollector

class MakeupStateHolderMapCollector<T>(
    private val collector: FlowCollector<MakeUpUiState>,
    private val holder: MakeupStateHolder,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val list = value as List<MakeUpEntity>
        val sortedList = mutableListOf<MakeUpEntity>()
        sortedList += list
        // Sorting a copy leaves the upstream list untouched, and lists of zero or one item skip
        // the sort. An empty input still emits a list holding only the none entity.
        if (sortedList.size > 1) {
            sortedList.sortWith(SortComparator())
        }
        // The "none" entry always comes first
        sortedList.add(0, holder.noneEntity)
        val state = MakeUpUiState(entities = sortedList)
        collector.emit(state)
    }
}
