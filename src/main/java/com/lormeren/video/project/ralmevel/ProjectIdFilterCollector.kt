/*
 * A collector adapter that picks the project with processId out of each incoming list and forwards
 * it downstream.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectIdFilterCollector(private val downstream: FlowCollector<RalmeVelProjectEntity?>, private val processId: String) : FlowCollector<List<RalmeVelProjectEntity>> {
    override suspend fun emit(value: List<RalmeVelProjectEntity>) {
        // firstOrNull forwards null when no entry matches, and forwards the first match if ids
        // repeat.
        downstream.emit(value.firstOrNull { it.projectId == processId })
    }
}
