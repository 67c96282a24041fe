/*
 * Mirrors every lifecycle event of the observed owner into a Compose MutableState, so composables
 * that read it recompose on each event.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StateLifecycleObserver(
    val state: MutableState<Lifecycle.Event?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        state.value = event
    }
}
