package com.lormeren.video.mediakit

import android.content.Context
import android.net.Uri

/**
 * A media file handed to the media kit: its kind, length and stored size.
 */
abstract class MediaSource(
    @JvmField val mediaType: MediaType,
    /** 时长，单位毫秒 */
    val duration: Long,
    val width: Int,
    val height: Int,
) {
    /** File path of the media. */
    abstract val path: String

    /** Uri the media can be opened with. */
    abstract fun toUri(context: Context): Uri

    override fun toString(): String = "MediaSource(path=$path, type=$mediaType, duration=$duration, size=${width}x$height)"
}
