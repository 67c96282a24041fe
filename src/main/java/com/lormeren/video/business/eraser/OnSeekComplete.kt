package com.lormeren.video.business.eraser

/**
 * Syncs the playback position after a seek completes and refreshes the current mask overlay when
 * required.
 */
internal fun EraserVideoStateHolder.onSeekComplete() {
    val currentPlayerPosition = mediaKitHelper.position
    _playbackPositionMs.value = currentPlayerPosition

    // The position always syncs, but the overlay refreshes only in Manual mode while no mask
    // segment is busy.
    if (_editorMode.value == EraserVideoEditorMode.Manual && !_maskSegmentBusy.value) {
        updateCurrentMaskOverlayForPosition(currentPlayerPosition)
    }
}
