/*
 * When the first value of the share-to-export result is true, logs it, clears that result, hides
 * the recommend dialog and starts export.
 */
package com.lormeren.video.business.editor

import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.first
import logging.LoggerProvider

private const val ResumeExportLogMessage = "Start Export:VideoStudioScreen shareToExportResult"

internal suspend fun VideoStudioScreen.handleShareToExportResult() {
    // first() suspends until a value is available.
    if (subscriptionState.shareToExportResult.first()) {
        Logger.info(LoggerProvider.logger(), "SaveVideo") { ResumeExportLogMessage }
        subscriptionState.resetShareToExportResult()
        subscriptionState.setRecommendDialogVisibility(false)
        studioState.export(this)
    }
}
