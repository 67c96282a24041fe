/*
 * Reads a media duration in milliseconds from a Uri through the app context. On any failure it
 * logs the error and returns 0.
 */
package com.lormeren.video.analytics

import android.media.MediaMetadataRetriever
import android.net.Uri
import appcontext.AppContextHolder
import logging.LoggerProvider
import app.log.logWithStackTrace
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.readMs(uri: Uri): Long {
    var ms = 0L
    val mmr = MediaMetadataRetriever()
    try {
        // The app context resolves content and other scheme Uris.
        mmr.setDataSource(AppContextHolder.context, uri)
        val v = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A non-numeric value throws, is caught below, and leaves ms at 0.
        ms = v?.toLong()?:0L
    } catch (e: Exception) {
        LoggerProvider.get().logWithStackTrace("VideoDurationReader", "readMs(uri) failed: $uri",e)
    } finally {
        // Release always runs, and its errors never reach the caller.
        try { mmr.release() } catch (ignored: Throwable) {}
    }
    return ms
}
