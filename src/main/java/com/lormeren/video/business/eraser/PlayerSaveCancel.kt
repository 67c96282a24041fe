/*
 * A cancelled save triggers trim recovery only if trimming or a cancel request is pending.
 */
package com.lormeren.video.business.eraser

internal suspend fun EraserVideoStateHolder.onPlayerSaveCancel() {
    if (!_isVideoTrimming.value && !trimCancelRequested) return
    recoverFromTrimFailure()
}
