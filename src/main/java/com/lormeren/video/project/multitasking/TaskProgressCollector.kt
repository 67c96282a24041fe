/*
 * Suspends while collecting a task's progress flow into a TaskEventCollector for this repository;
 * a null task or flow returns immediately.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.project.multitasking.task.Task

/**
 * 收集task-flow
 */
internal class TaskProgressCollector(
    private val task: Task?,
    private val repository: MultiTaskRepository
) {
    suspend fun run() {
        if (task == null) {
            return
        }
        task.progress?.collect(TaskEventCollector(task, repository))
    }
}
