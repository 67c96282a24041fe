/*
 * Wraps each process-state flag with the mode and its current frame into a frame task and posts it
 * to the environment's task dispatcher.
 */
package com.lormeren.video.pixengine.mode.eliminate

import app.edit.ProcessFrameTask
import kotlinx.coroutines.flow.FlowCollector

class ProcessStateCollector(
    private val mode: PEEliminateMode,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The frame is captured at emission time, so a later frame change does not affect an
        // already posted task.
        val task = ProcessFrameTask(value, mode, mode.frame)
        val taskQueue = mode.peEnvironment.taskDispatcher.dispatcher
        taskQueue.post(task, true)
    }
}
