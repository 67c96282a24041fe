/*
 * Turns a flow of project lists into a flow of the single project with processId, emitting null
 * when it is absent.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProjectFlow(private val upstream: Flow<List<RalmeVelProjectEntity>>, private val processId: String) : Flow<RalmeVelProjectEntity?> {
    override suspend fun collect(collector: FlowCollector<RalmeVelProjectEntity?>) {
        // Each collect call starts its own upstream collection through a new filter collector.
        upstream.collect(
            ProjectIdFilterCollector(collector, processId)
        )
    }
}
