package com.lormeren.video.business.eraser

import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.nordadex.konnect.logger.Logger
import logging.AppLogger

/**
 * Cancels the active remote task after the local removal dialog is dismissed.
 *
 * Failures are logged but not surfaced.
 */
internal suspend fun EraserVideoStateHolder.dismissRemoveLoadingDialog(msgId: String) {
    // runCatching also catches CancellationException, so cancellation is logged rather than
    // propagated; a null message logs an empty suffix.
    runCatching { VideoRemoveMtaigcGateway.cancelTask(msgId) }.onFailure { cancelTaskError ->
        Logger.warn(AppLogger.get(), "EraserVideoStateHolder") {
            "cancelTask failed: ".plus(cancelTaskError.message ?: "")
        }
    }
}
