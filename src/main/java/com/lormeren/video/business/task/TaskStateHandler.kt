/*
 * Handles a tap on a task's state control by branching on the task state: a finished task goes
 * through the subscription and share checks before export, a failed one is retried, and any other
 * state queues the task for delete confirmation. Flags are read from Compose State at the moment
 * of the tap.
 */
package com.lormeren.video.business.task

import androidx.compose.runtime.State
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData

class TaskStateHandler(
    private val screen: MultiTaskScreen,
    private val isSubscriber: State<Boolean>,
    private val shareToExportResult: State<Boolean>,
    private val shareToExportDialogShown: State<Boolean>,
) : (MultiTaskUiData) -> Unit {
    override fun invoke(item: MultiTaskUiData) {
        val state = item.state
        val id = item.taskId
        when (state) {
            MultiTaskState.SUCCESS -> {
                // Subscribers, or users who already shared, export directly
                if (isSubscriber.value || shareToExportResult.value) {
                    screen.stateHolder.export(item, screen, onSaveFinish = ExportResultHandler(screen, item))
                } else if (shareToExportDialogShown.value) {
                    screen.activity?.let {
                        MtsubEntry.showMemberPage(it, screen.navController)
                    }
                } else {
                    // Kept so MultiTaskScreen.onResume can export this item after the user shares.
                    screen.stateHolder.pendingSaveItem = item
                    screen.subscriptionHolder.setShareToExportDialogVisibility(true)
                }
            }

            MultiTaskState.FAILED -> {
                screen.stateHolder.retryTask(id)
            }

            else -> {
                // The id is cached before the dialog flag turns true, so the dialog opens with
                // this task already queued.
                screen.stateHolder.cacheDeleteIds(arrayListOf(id))
                screen.stateHolder.showTaskDeleteDialog.value = true
            }
        }
    }
}
