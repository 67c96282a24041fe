/*
 * Deletes the captured project entity through the repository's dao when invoked, suspending until
 * the dao call returns.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.CoroutineScope

class DeleteEntityBlock(private val repository: RalmeVelProjectRepository, private val entity: RalmeVelProjectEntity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.dao.delete(entity)
    }
}
