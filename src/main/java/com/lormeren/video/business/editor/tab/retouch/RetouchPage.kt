/*
 * Shows the portrait retouch tab and drives the RetouchEditController in the parent's shared state
 * holder. Confirm clears the controller's history; reset logs the selected effect and parks a copy
 * of the current state, which the next page show applies and records.
 */
package com.lormeren.video.business.editor.tab.retouch

import com.lormeren.video.business.editor.StateHolderProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import com.lormeren.video.business.cutout.image.CutoutDeferredAction
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.lormeren.video.mediakit.MediaKitEffect
import com.nordadex.androidx.core.extension.repeatOnCreated

/**
 * 人像美化页
 */
class RetouchPage : BasicEditPage() {
    /**
     * The cast throws if the parent fragment is not a StateHolderProvider; being lazy, it resolves
     * on first use, after the page is attached.
     */
    val stateHolder: BaseEditStudioStateHolder by lazy { (requireParentFragment() as StateHolderProvider).stateHolder }

    // 页面state
    @JvmField internal val pageStateHolder = lazy { ViewModelProvider(requireParentFragment())[PageStateHolder::class.java] }

    override fun onConfirm() {
        super.onConfirm()
        stateHolder.retouchEditController.history.clearAllAction()
    }

    override fun onReset() {
        RetouchEditController.logEffectClick(stateHolder.retouchEditController.selectedEffect.value)
        stateHolder.retouchEditController.pendingState =
            stateHolder.retouchEditController.currentState.value.copy()
    }

    override fun onCreateView(): @Composable () -> Unit = {
        RetouchBottomBar.RetouchBar(
            studioStateHolder = stateHolder,
            primaryAction = remember(this) { CutoutDeferredAction(this, 1) } as () -> Unit,
            secondaryAction = remember(this) { RetouchConfirmAction(this) } as () -> Unit
        )
    }

    override fun onDelayedLoad() {
        repeatOnCreated {
            // Each true emission marks the controller activated, adds another PlayerEventListener,
            // enables RETOUCH and reapplies the current state; false emissions do nothing.
            stateHolder.initialCompleted.collect {
                // 初始化完成
                if (it) {
                    stateHolder.retouchEditController.run {
                        activated = true
                        videoStudioStateHolder.editorListenerWrapper.addListener(PlayerEventListener())
                        videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.RETOUCH)
                        // The controller starts from defaultState with every value zero, so a
                        // first run pushes those zero values unless an edit came first.
                        applyState(currentState.value)
                    }
                }
            }
        }
    }

    override fun onPageShown() {
        stateHolder.retouchEditController.run {
            pendingState?.let {
                applyState(it)
            }
            // This runs even when no reset left a pending state, in which case null is passed.
            videoStudioStateHolder.recordRetouchEffectData(pendingState)
            pendingState = null
        }
    }
}
