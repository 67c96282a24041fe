/*
 * Inserts a new draft project entity through the repository's dao.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity

internal suspend fun RalmeVelProjectRepository.createDraft(entity: RalmeVelProjectEntity) {
    dao.insert(entity)
}
