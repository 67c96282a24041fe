/*
 * Reads one snapshot of all projects and deletes those created seven or more days ago. It then
 * passes an app-killed message to markFailed and emits a fresh snapshot through events.
 */
package com.lormeren.video.project.ralmevel

import appcontext.AppContext
import com.lormeren.video.R
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.utils.DateUtils
import kotlinx.coroutines.flow.first

internal suspend fun RalmeVelProjectRepository.removeExpiredAndMarkKilled() {

    // Get projects
    val projects = dao.observeAll().first()

    // Delete the projects created 7 or more days ago
    val toDelete = projects
        .asSequence()
        .filter(::isOlderThanWeek)
        .map(::projectIdOf)
        .toList()

    // The delete call is skipped when no project has expired.
    if (toDelete.isNotEmpty()) {
        dao.deleteByIds(toDelete)
    }
    // if app has been kill, mark projects is failed
    val killFailed = AppContext.application.getString(R.string.ralmevel_toast_background_make_video_fail_app_killed)
    dao.markFailed(killFailed)

    // The list is read again after the writes, so the emitted snapshot reflects the deletions and
    // the failure marks.
    events.emit(dao.observeAll().first())
}

internal fun isOlderThanWeek(entity: RalmeVelProjectEntity): Boolean {
    // A dayFromToday result of 6 keeps the project, while 7 or more removes it.
    return DateUtils.dayFromToday(entity.createTime) >= 7
}

internal fun projectIdOf(entity: RalmeVelProjectEntity): String = entity.projectId
