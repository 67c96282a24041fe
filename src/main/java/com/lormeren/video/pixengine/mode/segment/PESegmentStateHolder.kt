package com.lormeren.video.pixengine.mode.segment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.state.DeviceLevelStateHolder

class PESegmentStateHolder constructor(
    stateHolderScope: CoroutineScope
) : DeviceLevelStateHolder(stateHolderScope) {

    val isSegmenting = MutableStateFlow(false)
    val segmentResult = MutableStateFlow<Any?>(null)
    val isEnabled = MutableStateFlow(true)
    val isReady = MutableStateFlow(true)
    val isLoading = MutableStateFlow(false)
    val lastTouchPoint = MutableStateFlow(-1 to -1)

    private val _postLoadingEffect = MutableStateFlow(false)
    val postLoadingEffect: StateFlow<Boolean> = _postLoadingEffect

    var hasPendingLoadModify = false
    var hasPendingModify = false

    fun schedulePostLoadingEffect(newState: Boolean) {
        // A true request is dropped while not ready, but false is always applied, so the effect
        // can be cleared at any time.
        if (newState && !isReady.value) {
            return
        }

        // The write runs on the holder's scope, so it may land after this call returns.
        stateHolderScope.launch {
            _postLoadingEffect.value = newState
        }
    }

    internal fun recordModify() {
        // Which flag gets set depends on readiness when the launched block runs, not when this is
        // called.
        stateHolderScope.launch {
            if (isReady.value) {
                hasPendingLoadModify = true
            } else {
                hasPendingModify = true
            }
        }
    }
}
