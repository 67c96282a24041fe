/*
 * Watches multitask UI lists and, for the entry matching its task id, restores holder state from
 * that task's eraser bean.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import kotlinx.coroutines.flow.FlowCollector

class TaskProgressCollector<T : Any>(
    private val holder: EraserVideoStateHolder,
    private val taskId: String,
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        // Every element is cast to MultiTaskUiData, so any other element type throws. A list with
        // no matching task returns with no effect.
        val ui = value.firstOrNull {
            (it as MultiTaskUiData).taskId == taskId
        } as MultiTaskUiData? ?: return
        // A task that isn't found, or whose bean is not an eraser bean, is ignored.
        val bean = holder.multiTaskRepository.findTaskById(taskId)?.taskBean as? EraserTaskBean ?: return
        holder.restoreFromTaskProgress(bean, ui)
    }
}
