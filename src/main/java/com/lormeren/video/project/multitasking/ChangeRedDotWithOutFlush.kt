/*
 * Sets the red-dot flag on the task whose title equals processId and passes its bean to
 * repository.update; when no task matches, nothing happens.
 */
package com.lormeren.video.project.multitasking

/**
 * =================================================================
 * Description: 设置红点的值
 * =================================================================
 */
internal class ChangeRedDotWithOutFlush(
    private val repository: MultiTaskRepository,
    private val processId: String,
    private val isShowRedDot: Boolean
) {
    fun run() {
        val task = repository.tasks.find { it.title == processId }
        task?.let {
            val taskBean = task.taskBean
            taskBean?.redDot = isShowRedDot
            repository.update(taskBean)
        }
    }
}
