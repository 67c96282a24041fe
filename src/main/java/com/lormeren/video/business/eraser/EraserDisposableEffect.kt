package com.lormeren.video.business.eraser

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** Disposable effect of the eraser screen view that hands the state to its dispose result. */
class EraserDisposableEffect(val state: MutableState<*>) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Each invocation creates a new dispose result holding the same state instance.
        return PressResetHandle(state as MutableState<(Boolean) -> Unit>)
    }
}
