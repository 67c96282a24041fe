/*
 * Drives the state holder from a newly started task's results. It logs a start event once on Idle,
 * sets a minute estimate on Progress, and sets the final phase with the title or error message at
 * the end. The caller supplies the category string, and progress never changes the phase here.
 */
package com.lormeren.video.business.whacky

import app.analytics2.getAnalytics
import com.lormeren.video.business.ralmevel.RalmeVelArgsLambda
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.task.Task
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class StartAigcCollector(
    private val memeProcessStartReported: Ref.BooleanRef,
    private val taskId: String,
    private val holder: WhackyPlayStateHolder,
    private val task: Task,
    private val categoryOrFrom: String,
) : FlowCollector<MultiTaskResult> {
    override suspend fun emit(value: MultiTaskResult) {
        when (value) {
            is MultiTaskResult.Idle -> {
                // Reports only while the shared flag is still false and taskId is non-empty, and
                // the flag is set before logging.
                if (!memeProcessStartReported.element && taskId.isNotEmpty()) {
                    memeProcessStartReported.element = true
                    getAnalytics().logEvent("meme_process_start") { RalmeVelArgsLambda(taskId, categoryOrFrom, 1)(this) }
                }
            }
            is MultiTaskResult.Progress -> {
                // Uses the same rounding as ResumeTaskCollector: 1 ms gives 1 minute, 120_000
                // gives 179_999 / 60_000 = 2, and out-of-range values give 30.
                value.code?.toInt()?.toLong()?.let { remainMs -> holder._estimatedCompletionMinutes.value = if (remainMs > 0 && remainMs <= 172_800_000L) {
                    ((remainMs + 60_000L - 1) / 60_000L).toInt().coerceAtLeast(1)
                } else { 30 } }
            }
            is MultiTaskResult.Success -> {
                // The completed id shown to the holder is the task's title.
                holder._completedTaskId.value = task.title
                holder._phase.value = WhackyPlayStateHolder.UiPhase.Success
            }
            is MultiTaskResult.Failure -> {
                holder._phase.value = WhackyPlayStateHolder.UiPhase.Failure
                holder._errorMessage.value = holder.userFacingAigcFailureMessage(value.exception)
            }
            else -> Unit
        }
    }
}
