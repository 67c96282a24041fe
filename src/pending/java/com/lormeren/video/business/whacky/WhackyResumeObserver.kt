/*
 * Lifecycle observer that launches a WhackyResumeTask in the given coroutine scope on every
 * ON_RESUME, passing along the screen, resume task id and shared Compose states; other events are
 * ignored.
 */
package com.lormeren.video.business.whacky

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 生命周期监听器：ON_RESUME 时启动恢复任务。
 */
class WhackyResumeObserver(
    private val scope: CoroutineScope,
    private val screen: WhackyPlayScreen,
    private val resumeTaskId: String,
    private val resumeTaskState: MutableState<Boolean>,
    private val selectedMediaState: MutableState<String?>,
    private val pickedListState: MutableState<List<String>>,
    private val pendingState: MutableState<Boolean>,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Each resume launches a new coroutine with a fresh task, while all tasks share the
            // same MutableState objects.
            scope.launch(
                block = WhackyResumeTask(
                    screen, resumeTaskId, resumeTaskState,
                    selectedMediaState, pickedListState, pendingState
                )
            )
        }
    }
}
