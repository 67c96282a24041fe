package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.flow.FlowCollector

class RemainingProjectsCollector(private val repository: RalmeVelProjectRepository) : FlowCollector<List<RalmeVelProjectEntity>> {
    override suspend fun emit(value: List<RalmeVelProjectEntity>) {
        // Only the first 100 projects are kept; the rest are removed and deleted.
        if (value.size > 100) {
            // subList is a view of value; for 150 projects it covers indices 100..149, deleting
            // 50. Which survive depends on emission order.
            val remaining = value.subList(100, value.size)
            for (entity in remaining) {
                repository.removeAndDelete(entity)
            }
        }
    }
}
