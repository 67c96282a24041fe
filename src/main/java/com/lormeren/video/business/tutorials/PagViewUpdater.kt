/*
 * Update callback that starts or pauses the PAG animation in the view held in shared state,
 * depending on the last lifecycle event recorded by LifecycleStateObserver.
 */
package com.lormeren.video.business.tutorials

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import org.libpag.PAGView

class PagViewUpdater(
    private val assetName: String,
    private val lifecycleEventState: MutableState<Lifecycle.Event?>,
    private val pagViewState: MutableState<PAGView?>
) : (PAGView) -> Unit {

    override fun invoke(player: PAGView) {
        // Only ON_RESUME plays; every other event, including null before any event arrives,
        // pauses. Each resumed update sets the path again and restarts play.
        if (lifecycleEventState.value == Lifecycle.Event.ON_RESUME) {
            // Works on the view in state rather than the passed player, and each call is a no-op
            // while that state is null.
            pagViewState.value?.setPath("assets://${assetName}")
            pagViewState.value?.setRepeatCount(ValueAnimator.INFINITE)
            pagViewState.value?.play()
        } else {
            pagViewState.value?.pause()
        }
    }

}
