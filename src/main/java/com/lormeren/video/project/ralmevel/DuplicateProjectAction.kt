/*
 * Stores a duplicate entity that the caller has already built by inserting it through the dao.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity

internal suspend fun RalmeVelProjectRepository.duplicateProject(newEntity: RalmeVelProjectEntity) {
    dao.insert(newEntity)
}
