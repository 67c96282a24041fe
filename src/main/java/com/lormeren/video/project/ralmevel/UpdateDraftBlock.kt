/*
 * Writes the updated draft entity through the repository's dao update call, suspending until the
 * dao returns when invoked.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.CoroutineScope

class UpdateDraftBlock(private val repository: RalmeVelProjectRepository, private val updated: RalmeVelProjectEntity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.dao.update(updated)
    }
}
