/*
 * Saves the renamed entity through the repository's dao update call; invoking it suspends until
 * the dao returns.
 */
package com.lormeren.video.project.ralmevel

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import kotlinx.coroutines.CoroutineScope

class RenameProjectBlock(private val repository: RalmeVelProjectRepository, private val updated: RalmeVelProjectEntity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.dao.update(updated)
    }
}
