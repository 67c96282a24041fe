/*
 * A collector that copies every list it receives into the repository's projectsState.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectListCollector(private val repository: RalmeVelProjectRepository) : FlowCollector<List<RalmeVelProjectEntity>> {
    override suspend fun emit(value: List<RalmeVelProjectEntity>) {
        // Each emission replaces the whole list rather than merging into it.
        repository.projectsState.value = value
    }
}
