/*
 * Converts a task bean to its stored entity and deletes that entity through the repository's DAO;
 * a null bean does nothing.
 */
package com.lormeren.video.project.multitasking

import app.media.task.BaseTask

internal class DeleteTaskEntity(
    private val taskBean: BaseTask?,
    private val repository: MultiTaskRepository
) {
    fun run() {
        taskBean?.let {
            val entity = MultiTaskDependencies.toEntity(it)
            repository.taskDao.delete(entity)
        }
    }
}
