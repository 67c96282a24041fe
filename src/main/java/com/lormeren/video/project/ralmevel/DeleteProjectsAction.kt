/*
 * Passes the whole id list to the dao's deleteByIds in one call.
 */
package com.lormeren.video.project.ralmevel

internal suspend fun RalmeVelProjectRepository.deleteProjects(processIdList: List<String>) {
    dao.deleteByIds(processIdList)
}
