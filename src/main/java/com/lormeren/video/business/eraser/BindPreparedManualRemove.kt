package com.lormeren.video.business.eraser

import logging.logger
import services.Services

/**
 * Stores the prepared handoff context and binds it to a foreground task when one is registered;
 * without a task the loading dialog is hidden.
 */
internal fun EraserVideoStateHolder.bindPreparedManualRemove(
    ctx: EraserVideoStateHolder.HandoffContext,
    input: EraserVideoStateHolder.RemoveInput,
    maskSignature: String
) {
    handoffContext = ctx
    Services.logger.info("EraserVideoStateHolder") {
        "submitManualRemove prepared inputUri=${input.uri}, inputPath=${input.sourcePath}, maskSignature=$maskSignature"
    }
    // A null key means no foreground task was registered, so the loading dialog is hidden instead
    // of being bound.
    val taskKey = registerForegroundTaskIfNeeded()
    if (taskKey != null) {
        bindToMultiTask(taskKey)
    } else {
        _showRemoveLoadingDialog.value = false
    }
    // The job reference is cleared on both branches.
    removeJob = null
}
