package com.lormeren.video.business.eraser

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Dispose result of the preview pill's effect: when the pill leaves composition it reports the
 * press as released through the latest press callback held in [state].
 */
class EraserVideoScreenViewDisposeResult(private val state: MutableState<*>) : DisposableEffectResult {
    override fun dispose() {
        @Suppress("UNCHECKED_CAST")
        (state.value as (Boolean) -> Unit).invoke(false)
    }
}
