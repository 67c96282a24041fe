package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import video.TextureViewCache

/**
 * Disposable to remove video view from cache when it's no longer used
 */
class TextureViewDisposable(
    private val state: MutableState<TextureView?>
) : DisposableEffectResult {
    override fun dispose() {
        // Clear the shared cache only while it still holds this view, so a newer cached view
        // survives.
        state.value?.let { cache ->
            if (TextureViewCache.reference?.get() == cache) {
                TextureViewCache.reference = null
            }
        }
    }
}
