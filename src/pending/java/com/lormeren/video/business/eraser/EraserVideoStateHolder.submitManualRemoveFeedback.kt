package com.lormeren.video.business.eraser

import appcontext.AppContextHolder
import com.lormeren.video.utils.toastShort
import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider

/**
 * Ends a manual remove without submitting anything. It clears the submitting flag and the job so
 * another remove can start.
 */
internal fun EraserVideoStateHolder.submitManualRemoveFeedback(frame: EraserMaskFrame) {
    Logger.info(LoggerProvider.logger(), "EraserVideoStateHolder") {
        "submitManualRemove skipped: full mask frameId=${frame.frameId}, positionMs=${frame.positionMs}"
    }
    seekTimeline(frame.positionMs)
    toastShort(AppContextHolder.context().getString(R.string.eraser_feedback_no_mask_selected))
    _removeSubmitting.value = false
    removeJob = null
}
