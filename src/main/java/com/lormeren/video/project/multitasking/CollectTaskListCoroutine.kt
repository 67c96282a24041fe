/*
 * Collects each task list emitted by taskChanges through a TaskListCollector bound to scope.
 */
package com.lormeren.video.project.multitasking

import kotlinx.coroutines.CoroutineScope

internal suspend fun MultiTaskRepository.collectTaskListCoroutine(scope: CoroutineScope) {
    taskChanges.collect(TaskListCollector(scope, this))
}
