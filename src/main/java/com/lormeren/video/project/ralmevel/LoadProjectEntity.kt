/*
 * Reads a single project entity by id from the dao, and the result can be null.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity

internal suspend fun RalmeVelProjectRepository.loadProjectEntity(projectId: String): RalmeVelProjectEntity? {
    return dao.getById(projectId)
}
