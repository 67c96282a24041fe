/*
 * Runs one eraser export at a time. A non-blocking mutex turns away overlapping calls. While the
 * current result is re-encoded and sent to the gallery, a progress value and a visibility flag are
 * published. The resulting string, or null, then goes to the callback on the main thread.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.reEncodeVideoToFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LoggerProvider

internal suspend fun EraserVideoStateHolder.performEraserExport(
    format: SelectFormatState,
    onDone: (String?) -> Unit,
) {
    // tryLock returns at once. A call made while another export runs is logged and dropped, and
    // its onDone is never invoked.
    if (!saveMutex.tryLock()) {
        LoggerProvider.logger().info("EraserVideoStateHolder") { alreadyInProgressMessage() }
        return
    }
    _saveExportProgress.value = 0f
    _showSaveExporting.value = true
    val result = try {
        exportLocalResult(format)
    } finally {
        _showSaveExporting.value = false
        saveMutex.unlock()
    }
    // Report the result on the main thread.
    withContext(Dispatchers.Main) {
        onDone(result)
    }
}

/**
 * Re-encodes the current result and exports it to the gallery; returns null when there is nothing to export.
 */
private suspend fun EraserVideoStateHolder.exportLocalResult(format: SelectFormatState): String? {
    val result = _currentResult.value ?: return null
    val path = result.videoPath?.takeIf { it.isNotBlank() } ?: return null
    if (!ensureLocalResultExists(path, result.serverUrl)) {
        LoggerProvider.logger().warn("EraserVideoStateHolder") { redownloadFailedMessage() }
        return null
    }
    val encodedPath = reEncodeVideoToFormat(path, format, "_eraser_export") { progress ->
        _saveExportProgress.value = progress
    } ?: return null
    return exportToGalleryAndApply(encodedPath)
}

fun alreadyInProgressMessage(): String = "performEraserExport skipped: already in progress"

fun redownloadFailedMessage(): String = "performEraserExport failed: local missing and redownload failed"
