/*
 * Saves a task bean as an entity through the DAO and ignores a null bean.
 */
package com.lormeren.video.project.multitasking

import app.media.task.BaseTask

internal fun MultiTaskRepository.insertTaskCoroutine(taskBean: BaseTask?) {
    val bean = taskBean ?: return
    taskDao.insert(MultiTaskDependencies.toEntity(bean))
}
