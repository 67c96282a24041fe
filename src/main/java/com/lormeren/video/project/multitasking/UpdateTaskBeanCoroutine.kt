/*
 * Writes a bean's current state back to its stored entity through the DAO.
 */
package com.lormeren.video.project.multitasking

import app.media.task.BaseTask

internal fun MultiTaskRepository.updateTaskBeanCoroutine(taskBean: BaseTask) {
    taskDao.update(MultiTaskDependencies.toEntity(taskBean))
}
