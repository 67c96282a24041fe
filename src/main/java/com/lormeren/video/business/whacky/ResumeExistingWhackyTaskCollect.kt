/*
 * Suspends while collecting an existing task's progress flow and hands each result to
 * ResumeTaskCollector, which updates the holder's UI state.
 */
package com.lormeren.video.business.whacky

import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.project.multitasking.task.Task
import kotlin.jvm.internal.Ref

/** 收集已有 Task 的进度，并据此更新 [WhackyPlayStateHolder] 的界面状态。 */
internal suspend fun resumeExistingWhackyTaskCollect(
    task: Task,
    memeProcessStartReported: Ref.BooleanRef,
    taskId: String,
    holder: WhackyPlayStateHolder,
    whackyParams: WhackyPlayEnhanceParams,
) {
    // The BooleanRef is shared, so the start event is reported once even across repeated
    // collections that use the same ref.
    task.progress.collect(ResumeTaskCollector(memeProcessStartReported, taskId, holder, task, whackyParams))
}
