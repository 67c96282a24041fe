/*
 * Reads a media file's duration in milliseconds from a path. It returns 0 when the metadata is
 * missing or unparsable, or when reading fails.
 */
package com.lormeren.video.analytics

import android.media.MediaMetadataRetriever
import logging.LoggerProvider
import app.log.logWithStackTrace
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.readMs(path: String): Long {
    var ms = 0L
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(path)
        val v = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        ms = v?.toLong()?:0L
    } catch (e: Exception) {
        // The exception is logged with its stack trace, not rethrown.
        LoggerProvider.get().logWithStackTrace("VideoDurationReader", "readMs(path) failed: $path",e)
    } finally {
        // Release runs on every path, and its own errors are swallowed.
        try { mmr.release() } catch (ignored: Throwable) {}
    }
    return ms
}
