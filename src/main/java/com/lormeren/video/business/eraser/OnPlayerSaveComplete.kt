package com.lormeren.video.business.eraser

import com.nordadex.konnect.logger.Logger
import logging.AppLogger

/**
 * Runs when save playback completes and rebuilds playback from the trimmed output or recovers
 * state.
 */
internal suspend fun EraserVideoStateHolder.onPlayerSaveComplete() {
    if (!_isVideoTrimming.value) return
    // Cancelled trims still go through failure recovery, which resets the trimming state instead
    // of rebuilding from a possibly partial output.
    if (trimCancelRequested) {
        Logger.info(
            AppLogger.get(),
            "EraserVideoStateHolder",
            { "onPlayerSaveComplete ignored after trim cancel request" })
        recoverFromTrimFailure()
        return
    }
    val path = pendingTrimOutputPath
    if (path.isNullOrBlank()) {
        recoverFromTrimFailure()
        return
    }
    rebuildAfterTrim(path)
}
