/*
 * Deletes a task's stored entity in a coroutine on the repository scope with the IO dispatcher,
 * but only when the in-memory list holds a task whose title equals the bean's taskId.
 */
package com.lormeren.video.project.multitasking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerProvider
import app.media.task.BaseTask

internal class DeleteTaskRunner(
    private val repository: MultiTaskRepository,
    private val taskBean: BaseTask?
) {
    fun run() {
        val taskFoundInList =
            repository.tasks.find { task -> task.title == taskBean?.taskId }
        if (taskFoundInList == null) {
            LoggerProvider.get().debug("MultiTaskRepository") {
                "insert failed ${taskBean?.taskId}"
            }
            // With no match, only a debug line is logged and storage is left untouched.
            return
        }
        repository.scope.launch(Dispatchers.IO) {
            DeleteTaskEntity(taskBean, repository).run()
        }
    }

}
