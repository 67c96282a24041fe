/*
 * Replaces one entry of taskListFlow with fresh UI state for the task whose title equals taskId;
 * if nothing matches, the list is left unchanged.
 */
package com.lormeren.video.project.multitasking

internal fun MultiTaskRepository.flushTaskCoroutine(taskId: String) {
    for (task in tasks) {
        // Only the first task with a matching title is checked, because every path below ends the
        // loop.
        if (task.title != taskId) continue
        if (task.taskBean == null) break
        val chatUiStateBean = toUiState(task) ?: break
        // A copy is edited and then reassigned, so the old list value is never changed in place.
        val taskListValues = taskListFlow.value.toMutableList()
        val uiData = taskListValues.firstOrNull { it.taskId == taskId } ?: break
        taskListValues[taskListValues.indexOf(uiData)] = chatUiStateBean
        taskListFlow.value = taskListValues
        break
    }
}
