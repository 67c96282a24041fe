/*
 * Acts as a callback taking a TextureView and applies the last lifecycle event to the player:
 * ON_PAUSE pauses it, ON_RESUME sets playWhenReady from shouldPlay, and null or any other event
 * does nothing.
 */
package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer

class TextureViewLifecycleHandler(
    val player: ExoPlayer,
    val shouldPlay: () -> Boolean,
    val lifecycleState: MutableState<Lifecycle.Event?>,
) : (TextureView) -> Unit {
    override fun invoke(textureView: TextureView) {
        when (lifecycleState.value) {
            Lifecycle.Event.ON_PAUSE -> player.pause()
            // shouldPlay is evaluated on each call, so the current condition decides.
            Lifecycle.Event.ON_RESUME -> player.setPlayWhenReady(shouldPlay())
            else -> {}
        }
    }
}
