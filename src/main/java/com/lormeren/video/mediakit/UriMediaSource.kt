package com.lormeren.video.mediakit

import android.content.Context
import android.net.Uri

/**
 * A [MediaSource] known by both its uri and its file path.
 */
class UriMediaSource(
    val fileUri: Uri,
    val videoPath: String,
    mediaType: MediaType,
    duration: Long,
    width: Int,
    height: Int,
) : MediaSource(mediaType, duration, width, height) {

    override val path: String
        get() = videoPath

    override fun toUri(context: Context): Uri = fileUri
}
