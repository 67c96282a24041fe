/*
 * Reorders each incoming project list with ModifiedTimeDescComparator and emits the sorted copy
 * downstream.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.flow.FlowCollector

class SortedProjectsCollector(private val downstream: FlowCollector<List<RalmeVelProjectEntity>>) : FlowCollector<List<RalmeVelProjectEntity>> {
    override suspend fun emit(value: List<RalmeVelProjectEntity>) {
        // sortedWith is stable and leaves the incoming list unchanged, so entries the comparator
        // ties keep their order.
        val sorted = value.sortedWith(ModifiedTimeDescComparator())
        downstream.emit(sorted)
    }
}
