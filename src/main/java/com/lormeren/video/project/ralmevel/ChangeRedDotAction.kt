/*
 * Sets hasRead to the inverse of isShowRedDot, passes the copy to upsertProject, then writes it to
 * the database on the IO dispatcher.
 */
package com.lormeren.video.project.ralmevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RalmeVelProjectRepository.changeRedDot(isShowRedDot: Boolean, processId: String) {
    // An unknown id returns early and changes nothing.
    val project = projectsState.value.firstOrNull { it.projectId == processId } ?: return
    val updated = project.copy(
        hasRead = !isShowRedDot
    )
    upsertProject(updated)
    withContext(Dispatchers.IO) {
        dao.update(updated)
    }
}
