/*
 * Rebuilds the whole UI list from tasks and drops any task that toUiState maps to null.
 */
package com.lormeren.video.project.multitasking

internal fun MultiTaskRepository.flushFullListCoroutine() {
    val taskList = tasks.mapNotNull { task -> toUiState(task) }
    taskListFlow.value = taskList
}
