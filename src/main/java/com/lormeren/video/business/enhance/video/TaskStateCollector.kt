/*
 * Copies one task's state into the holder each time the task list flow emits.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.project.multitasking.MultiTaskUiData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 自定义 FlowCollector：按 taskId 从任务列表中取出当前任务，并同步其状态到 holder。
 */
internal class TaskStateCollector(
    private val holder: VideoEnhanceStateHolder,
    private val taskId: String
) : FlowCollector<List<MultiTaskUiData>> {
    override suspend fun emit(value: List<MultiTaskUiData>) {
        // If the taskId is missing, the holder is left untouched for this emission. With duplicate
        // ids, the first entry wins.
        val taskBean = value.firstOrNull { it.taskId == taskId } ?: return
        holder.applyTaskState(taskBean)
    }
}
