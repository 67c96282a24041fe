/*
 * Supplies the body of a DisposableEffect. When the effect runs, it returns an
 * EraserDisposableEffect2 built from the held job, flags, lifecycle owner, video screen and
 * dragging and playing states, so cleanup lives in that result. The first two fields are passed in
 * swapped order, and the scope is unused.
 */
package com.lormeren.video.business.eraser

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

internal class EraserLifecycleEffect(
    private val ralmeVelState: EraserFlagHolder,
    private val callback: EraserJobHolder,
    private val eraserScreen: LifecycleOwner,
    private val observer: EraserVideoScreen,
    private val isDraging: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return EraserDisposableEffect2(
            callback,
            ralmeVelState,
            eraserScreen,
            observer,
            isDraging,
            isPlaying
        )
    }
}
