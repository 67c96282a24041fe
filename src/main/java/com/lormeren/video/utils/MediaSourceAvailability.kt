package com.lormeren.video.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import com.lormeren.video.analytics.MediaUtils
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

private const val LOG_TAG = "MediaSource"

private fun isContentUriAvailable(context: Context, uri: Uri): Boolean {
    return runCatching {
        // use closes the stream and yields Unit, which let maps to true; a null stream from the
        // resolver falls through to false.
        context.contentResolver.openInputStream(uri)?.use { }?.let { true } ?: false
    }.onFailure {
        Log.w(LOG_TAG, "MediaSource openInputStream failed uri=$uri, err=${it.message}")
    }.getOrDefault(false)
}

/**
 * Checks whether a media source is actually readable before it is sent to playback.
 */
fun isMediaSourceAvailable(context: Context, videoPath: String): Boolean {
    val isAvailable = when {
        // Any string beginning with "content" takes the resolver route. A blank string matches
        // neither prefix and is caught by the third branch, so fileExists never sees it.
        videoPath.startsWith("content") -> {
            isContentUriAvailable(context, videoPath.toUri())
        }

        videoPath.startsWith("file://") -> {
            val uri = videoPath.toUri()
            val path = uri.path
            // Only the decoded path part of the URI is checked, and a null or blank path counts as
            // unavailable.
            path?.isBlank() == false && MediaUtils.fileExists(path)
        }
        videoPath.isBlank() -> false

        else -> {
            MediaUtils.fileExists(videoPath)
        }
    }

    if (!isAvailable) {
        Log.w(LOG_TAG, "MediaSource unavailable: path=$videoPath")
    }
    return isAvailable
}

fun resolvePlayableSource(context: Context, media: MediaItem): String? {
    // Uri.EMPTY and a null string both collapse to an empty string, which skips the URI attempt.
    val uriSource = media.uri.takeIf { it != Uri.EMPTY }?.toString().orEmpty()
    if (uriSource.isNotBlank() && isMediaSourceAvailable(context, uriSource)) {
        return uriSource
    }

    val pathSource = media.path
    // The path is tried only when it differs from the URI string, so the same value is not probed
    // and logged twice.
    if (pathSource.isNotBlank() && pathSource != uriSource && isMediaSourceAvailable(context, pathSource)) {
        return pathSource
    }

    return null
}

fun isMediaSourceAvailable(context: Context, media: MediaItem): Boolean {
    return resolvePlayableSource(context, media) != null
}
