package com.renvozo.lib.videocache3.cache

/**
 * A byte range of a video in the slice cache: it spans start to end, and bytes from start up to
 * position are on disk. (0, 0, length) stands for a video of which nothing is cached yet.
 */
data class FileSlicePiece(
    var start: Long,
    var position: Long,
    var end: Long
)
