/*
 * Each time the disposable effect runs, it builds a WhackyResumeObserver from the given scope,
 * screen, resume task id and shared states, registers it on the owner's lifecycle, and returns a
 * LifecycleObserverRemover for that owner and observer.
 */
package com.lormeren.video.business.whacky

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

/**
 * DisposableEffect 主体：注册恢复监听器，并返回用于移除该监听器的结果。
 */
class WhackyLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val screen: WhackyPlayScreen,
    private val resumeTaskId: String,
    private val resumeTaskState: MutableState<Boolean>,
    private val selectedMediaState: MutableState<String?>,
    private val pickedListState: MutableState<List<String>>,
    private val pendingState: MutableState<Boolean>,
) : Function1<DisposableEffectScope, Any?> {

    override fun invoke(effectScope: DisposableEffectScope): Any? {
        val resumeObserver = WhackyResumeObserver(
            scope,
            screen,
            resumeTaskId,
            resumeTaskState,
            selectedMediaState,
            pickedListState,
            pendingState
        )
        // The remover receives this same observer instance, so disposal is tied to exactly this
        // registration.
        lifecycleOwner.lifecycle.addObserver(resumeObserver)
        return LifecycleObserverRemover(lifecycleOwner, resumeObserver)
    }
}
