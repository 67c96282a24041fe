/*
 * Starts a task only if enqueueTask accepts it: it saves the bean, updates the media message,
 * refreshes the full list on Main, then executes the task in scope.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.project.multitasking.task.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MultiTaskRepository.postEnhanceForegroundCoroutine(task: Task) {
    // A rejected task is never saved, listed or executed.
    if (!enqueueTask(this, task)) {
        return
    }
    insert(task.taskBean)
    updateMediaMsg(task)
    scope.launch(Dispatchers.Main) {
        flushFullListCoroutine()
    }
    task.execute(scope)
}
