/*
 * Ties an ExoPlayer to lifecycle events and publishes each event to Compose state.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer

class PlayerLifecycleObserver(
    val player: ExoPlayer,
    val onResume: () -> Boolean,
    val state: MutableState<Lifecycle.Event?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // On resume, playback is only set to continue when onResume returns true, while
                // pause and stop both pause the player.
                player.setPlayWhenReady(onResume())
            }
            Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_STOP -> {
                player.pause()
            }
            else -> {}
        }
        // This is assigned after the player has been handled, and for every event, including
        // ignored ones such as ON_CREATE.
        state.value = event
    }
}
