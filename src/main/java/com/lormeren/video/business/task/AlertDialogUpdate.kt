package com.lormeren.video.business.task

import com.lormeren.video.project.multitasking.MultiTaskState

/**
 * "Cancel all" of the task list: every task still waiting in the queue is marked for deletion and
 * the delete dialog opens; its confirm cancels and deletes them.
 */
class AlertDialogUpdate(private val stateHolder: MultiTaskStateHolder) : () -> Unit {
    override fun invoke() {
        val waitingIds = stateHolder.taskGroupList.value
            .flatMap { it.list }
            .filter { it.state == MultiTaskState.WAITING }
            .map { it.taskId }
        stateHolder.cacheDeleteIds(waitingIds)
        stateHolder.showTaskDeleteDialog.value = true
    }
}
