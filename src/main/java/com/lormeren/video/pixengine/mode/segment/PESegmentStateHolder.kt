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

    // The screens read the flows above under their own names.
    // Whether a portrait is selected (cutout, magic background: the segment editor is open).
    val segmentState: MutableStateFlow<Boolean> get() = isSegmenting
    val segmentEditing: MutableStateFlow<Boolean> get() = isSegmenting
    // Smart (tap to select) mode against the manual brush; true is smart.
    val hasHistory: MutableStateFlow<Boolean> get() = isReady
    val primaryFlagState: MutableStateFlow<Boolean> get() = isReady
    val selected: MutableStateFlow<Boolean> get() = isReady
    val secondFlag: MutableStateFlow<Boolean> get() = isReady
    val isSegmentEnabled: MutableStateFlow<Boolean> get() = isReady
    // The brush side: true adds to the selection, false erases from it.
    val watermarkEnable: MutableStateFlow<Boolean> get() = isEnabled
    val secondaryFlagState: MutableStateFlow<Boolean> get() = isEnabled
    val inProgress: MutableStateFlow<Boolean> get() = isEnabled
    val firstFlag: MutableStateFlow<Boolean> get() = isEnabled
    val segmentEnableState: MutableStateFlow<Boolean> get() = isEnabled
    val isSegmented: MutableStateFlow<Boolean> get() = isEnabled
    // Whether the brush point is shown, while the size slider's thumb is held.
    val segmentEnabled: MutableStateFlow<Boolean> get() = isLoading
    val switchState: MutableStateFlow<Boolean> get() = isLoading
    // The brush size, 0..1 of the slider.
    val flow: MutableStateFlow<Float> get() = levelFlow
    val editValue: MutableStateFlow<Float> get() = levelFlow
    // While a stroke or tap is being applied to the mask; the screens show a loading dialog.
    val isProcessing: StateFlow<Boolean> get() = postLoadingEffect
    val showWatermark: StateFlow<Boolean> get() = postLoadingEffect
    val processingState: StateFlow<Boolean> get() = postLoadingEffect
    // The two cell colours (ARGB) of the checkerboard drawn behind an unselected canvas.
    val canvasColors: MutableStateFlow<Pair<Int, Int>> get() = lastTouchPoint
    // The segment mode's setup (MaskUpdateTask): the mask colour, as the eraser tools use it, and
    // whether the mask shows, which follows the portrait selection.
    val maskColor: Int get() = blurRadius
    val showMask: MutableStateFlow<Boolean> get() = isSegmenting
    val segmentShownState: MutableStateFlow<Boolean> get() = isSegmenting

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
