package com.lormeren.video.business.home

import androidx.compose.runtime.W_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.p_2

class PlayerLifecycleObserver(
    val player: p_2,
    val onResume: () -> Boolean,
    val state: W_2<Lifecycle.Event>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // onResume is evaluated on every resume and its result is passed to the player.
            Lifecycle.Event.ON_RESUME -> {
                player.m(onResume())
            }
            // Stop pauses too, so playback halts even if no pause event came first.
            Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_STOP -> {
                player.pause()
            }
            else -> {}
        }
        // The state is updated after the player is handled, for every event, including ignored
        // ones.
        state.value = event
    }
}
