/*
 * Gives each collector the source's lists sorted by SortedProjectsCollector; a StateFlow never
 * completes, so collect returns only on cancellation.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class SortedProjectsFlow(private val source: StateFlow<List<RalmeVelProjectEntity>>) : Flow<List<RalmeVelProjectEntity>> {
    override suspend fun collect(collector: FlowCollector<List<RalmeVelProjectEntity>>) {
        source.collect(SortedProjectsCollector(collector))
    }
}
