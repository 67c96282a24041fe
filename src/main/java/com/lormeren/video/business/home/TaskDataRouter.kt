/*
 * Routes a tapped project item. An unsaved WhackyPlay task that is waiting, progressing or paused
 * is parked in pendingData; everything else goes to the delegate held in state.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.project.multitasking.MultiTaskState

internal class TaskDataRouter(
    private val pendingData: MutableState<ProjectItem?>,
    private val delegate: MutableState<(ProjectItem) -> Unit>,
) : (ProjectItem) -> Unit {
    /**
     * All four conditions must hold. For example, a saved WhackyPlay task, or one in any other
     * state, goes to the delegate.
     */
    override fun invoke(data: ProjectItem) = if (data.projectItemType == ProjectItemType.TASK &&
        data.enhanceType == EnhanceType.WhackyPlay && !data.isSaved && data.state in setOf(
            MultiTaskState.WAITING, MultiTaskState.PROGRESSING, MultiTaskState.PAUSE
        )
    ) {
        pendingData.value = data
    } else {
        // The delegate is read from state at call time, so a replaced handler takes effect on the
        // next item.
        delegate.value(data)
    }
}
