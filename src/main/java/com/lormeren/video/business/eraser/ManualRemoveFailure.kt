package com.lormeren.video.business.eraser

/** Publishes a failed manual remove and clears the submitting state. */
internal fun EraserVideoStateHolder.handleManualRemoveFailure(e: Throwable) {
    // Unlike the prepare failure path, the loading dialog and progress stay untouched here.
    _lastRemoveFailure.value = e
    _removeSubmitting.value = false
    removeJob = null
}
