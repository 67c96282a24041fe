package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

/**
 * The preview reads trimStartMs as an offset added to sourceStartMs, not as an absolute source
 * position.
 */
data class VideoSegment(
    val source: MediaItem.VideoItem,
    val sourceStartMs: Long,
    val sourceEndMs: Long,
    val trimStartMs: Long,
    val trimEndMs: Long,
) {
    /** Trim range starts at 0 and ends at [sourceEndMs]. */
    constructor(source: MediaItem.VideoItem, sourceStartMs: Long, sourceEndMs: Long) :
        this(source, sourceStartMs, sourceEndMs, 0L, sourceEndMs)

    /** URI of the source video as a string. */
    val displayUri: String get() = source.uri.toString()

    /** Callers of the edit screens read the URI under this name. */
    fun toDisplayString(): String = displayUri
}
