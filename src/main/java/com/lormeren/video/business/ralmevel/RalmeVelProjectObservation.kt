package com.lormeren.video.business.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.project.ralmevel.ObserveProjectFlow
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import kotlinx.coroutines.flow.Flow

/**
 * The project with this id as it changes in the repository's sorted project list; null while the
 * list holds no such project.
 */
internal fun RalmeVelProjectRepository.observeProject(projectId: String): Flow<RalmeVelProjectEntity?> =
    ObserveProjectFlow(projectsFlow, projectId)
