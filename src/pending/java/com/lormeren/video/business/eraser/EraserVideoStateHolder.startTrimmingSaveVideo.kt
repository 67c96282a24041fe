package com.lormeren.video.business.eraser

import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LoggerProvider

internal suspend fun EraserVideoStateHolder.startTrimmingSaveVideo(outputPath: String) {
    // A thrown exception counts the same as a false return. Either way, trim recovery runs on the
    // main thread.
    val didStartSave = runCatching {
        mediaKitHelper.saveVideo(filePath = outputPath, onVideoSize = null)
    }.getOrDefault(false)
    if (!didStartSave) {
        Logger.debug(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "startTrimming saveVideo failed to start"
        }
        withContext(Dispatchers.Main) {
            recoverFromTrimFailure()
        }
    }
}
