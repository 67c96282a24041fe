package com.lormeren.video.business.eraser

/**
 * Updates the save progress ratio only when a trim flow is active and has not been cancelled.
 */
internal fun EraserVideoStateHolder.onPlayerSaveProgressUpdate(currPos: Long, totalDuration: Long) {
    if (_isVideoTrimming.value && !trimCancelRequested) {
        // For example, 30 of 120 ms gives 0.25; positions past the end clamp to 1.
        _videoTrimSaveProgress.value = (currPos.toFloat() / totalDuration).coerceIn(0f, 1f)
    }
}
