package com.lormeren.video.business.eraser

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logger
import services.Services
import java.util.concurrent.CancellationException

/**
 * Resolves the remove input, exports the mask frames and builds the handoff context,
 * which is then bound on the main dispatcher. Any failure other than cancellation resets the remove state.
 */
internal suspend fun EraserVideoStateHolder.runPreparedManualRemove(
    video: MediaItem.VideoItem,
    maskFrameSnapshots: List<EraserMaskFrame>,
    downloadPath: String
) {
    try {
        val removeInput = resolveRemoveInput(video)
        val exportedMasks = exportMaskFramesForAigc(maskFrameSnapshots)
        val maskPaths = exportedMasks.map { it.maskImagePath }
        val frameIds = exportedMasks.map { it.frameId }
        // The signature is built from the exported mask paths and published before the handoff, so
        // the result item carries the same value.
        val maskSignature = stableMaskSignature(maskPaths)
        _currentManualMaskSignature.value = maskSignature
        // The result path is the source input path, and the tab stays null for manual mode.
        pendingResultItem = EraserVideoStateHolder.PendingResultItem(
            sourcePath = removeInput.sourcePath,
            mode = EraserVideoEditorMode.Manual,
            tab = null,
            maskSignature = maskSignature
        )
        val ctx = EraserVideoStateHolder.HandoffContext(
            sourceUri = removeInput.uri,
            taskPath = "aigc_wink_video_remove_diff_flow_v3_speed",
            taskType = "workflow",
            downloadPath = downloadPath,
            videoUrl = removeInput.sourceUrl,
            maskImagePaths = maskPaths,
            maskFrameIds = frameIds
        )
        // Only binding runs on the main dispatcher; the preparation above stays on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            bindPreparedManualRemove(ctx, removeInput, maskSignature)
        }
    } catch (e: CancellationException) {
        pendingResultItem = null
        throw e
    } catch (e: Throwable) {
        // Every other failure resets dialog, progress, pending result and server URL, so a retry
        // starts from zero.
        Services.logger.debug("EraserVideoStateHolder") { "submitManualRemove prepare failed: ${e.message ?: ""}" }
        _showRemoveLoadingDialog.value = false
        _removeProgress.value = 0f
        _lastRemoveFailure.value = e
        pendingResultItem = null
        lastResultServerUrl = null
        removeJob = null
    }
}
