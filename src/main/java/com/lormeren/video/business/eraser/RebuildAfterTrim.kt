/*
 * Replaces the editor's source video with a trimmed file. Its properties are read off the main
 * thread and used to build a media item, which then updates the selected clip, source path, size
 * and timeline before every trim flag and the progress value are cleared. Unreadable properties or
 * a missing file send control to recoverFromTrimFailure instead.
 */
package com.lormeren.video.business.eraser

import android.net.Uri
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LoggerProvider
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Rebuilds the mainline video state (selectedVideo / _mainlineSourcePath / timeline) from the trimmed file.
 */
internal suspend fun EraserVideoStateHolder.rebuildAfterTrim(trimmedPath: String) {
    // Only the property read runs on Dispatchers.IO; the state updates below run back in the
    // caller's context.
    val property = withContext(Dispatchers.IO) {
        readTrimmedMediaProperty(trimmedPath)
    }
    if (property == null || !File(trimmedPath).exists()) {
        LoggerProvider.logger().debug("EraserVideoStateHolder") {
            "rebuildAfterTrim failed: property=null or file missing path=$trimmedPath"
        }
        recoverFromTrimFailure()
        return
    }
    val trimmedFile = File(trimmedPath)
    val uri = Uri.fromFile(trimmedFile)
    // The id is fixed at 0 and the size is the file length in bytes.
    val selectedClip = MediaItem.VideoItem.VideoItemFactory.create(
        0L,
        trimmedPath,
        uri,
        trimmedFile.length(),
        property.realWidth,
        property.realHeight,
        property.duration,
        property.orientation,
    )
    selectedVideo = selectedClip
    _mainlineSourcePath.value = trimmedPath
    mediaPropertyInfo = property
    // Each dimension is at least 1, so a 0x0 reading becomes 1x1.
    _videoSize.value = property.realWidth.coerceAtLeast(1) to property.realHeight.coerceAtLeast(1)
    // A timeline failure is only logged, and the trim state below is still reset. Cancellation is
    // rethrown rather than swallowed.
    runCatching { setupTimeline(selectedClip, property) }
        .onFailure { error ->
            if (error is CancellationException) throw error
            LoggerProvider.logger().debug("EraserVideoStateHolder") {
                "rebuildAfterTrim setupTimeline failed: ${error.message.orEmpty()}"
            }
        }
    _isVideoTrimming.value = false
    _isVideoTrimShowing.value = false
    inTrimProcessing = false
    trimCancelRequested = false
    pendingTrimOutputPath = null
    _videoTrimSaveProgress.value = 0f
    LoggerProvider.logger().info("EraserVideoStateHolder") {
        "rebuildAfterTrim done path=$trimmedPath, duration=${property.duration}, " +
            "size=${property.realWidth}x${property.realHeight}"
    }
}
