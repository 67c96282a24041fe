/*
 * Reads the DAO's first snapshot of all tasks and emits it once to taskChanges.
 */
package com.lormeren.video.project.multitasking

import kotlinx.coroutines.flow.first

internal suspend fun MultiTaskRepository.loadTaskChangesCoroutine() {
    val taskEntityList = taskDao.getAll().first()
    taskChanges.emit(taskEntityList)
}
