/*
 * Forwards each lifecycle event into a Compose MutableState, so composables reading it recompose
 * on every transition.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleStateObserver(val stateHolder: MutableState<Lifecycle.Event>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The source is ignored; only the latest event is kept.
        stateHolder.value = event
    }
}
