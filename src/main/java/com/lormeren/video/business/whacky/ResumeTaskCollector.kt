/*
 * Reacts to each result of an existing task by updating the state holder. It logs a one-time start
 * event on Idle, sets a minute estimate and the Loading phase on Progress, and sets the final
 * phase plus the title or error on Success or Failure. Unlike StartAigcCollector, it reads the
 * category from the request params and also changes the phase during progress.
 */
package com.lormeren.video.business.whacky

import app.analytics2.getAnalytics
import com.lormeren.video.business.ralmevel.RalmeVelArgsLambda
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.task.Task
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ResumeTaskCollector(
    private val memeProcessStartReported: Ref.BooleanRef,
    private val taskId: String,
    private val holder: WhackyPlayStateHolder,
    private val task: Task,
    private val whackyParams: WhackyPlayEnhanceParams,
) : FlowCollector<MultiTaskResult> {
    override suspend fun emit(value: MultiTaskResult) {
        when (value) {
            is MultiTaskResult.Idle -> {
                // The shared flag stops duplicate start events, and an empty taskId neither
                // reports nor sets the flag.
                if (!memeProcessStartReported.element && taskId.isNotEmpty()) {
                    memeProcessStartReported.element = true
                    getAnalytics().logEvent(
                        "meme_process_start"
                    ) { RalmeVelArgsLambda(taskId, whackyParams.categoryId.orEmpty(), 1)(this) }
                }
            }
            is MultiTaskResult.Progress -> {
                // Remaining milliseconds in (0, 48 h] round up to whole minutes, so 90_000 gives
                // 149_999 / 60_000 = 2. Any other value shows 30, and a null code leaves the
                // estimate unchanged.
                value.code?.toInt()?.toLong()?.let { remainMs -> holder._estimatedCompletionMinutes.value = if (remainMs > 0 && remainMs <= 172_800_000L) {
                    ((remainMs + 60_000L - 1) / 60_000L).toInt().coerceAtLeast(1)
                } else { 30 } }
                // Keeps a Failure visible if a later progress result arrives.
                if (holder._phase.value != WhackyPlayStateHolder.UiPhase.Failure) {
                    holder._phase.value = WhackyPlayStateHolder.UiPhase.Loading
                }
            }
            is MultiTaskResult.Success -> {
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
