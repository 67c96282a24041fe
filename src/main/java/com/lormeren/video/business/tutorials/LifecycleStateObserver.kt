/*
 * Lifecycle observer that copies each lifecycle event into a Compose state, so any code reading
 * that state sees the latest event and is recomposed on every change.
 */
package com.lormeren.video.business.tutorials

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleStateObserver(private val eventState: MutableState<Lifecycle.Event?>) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        eventState.value = event
    }

}
