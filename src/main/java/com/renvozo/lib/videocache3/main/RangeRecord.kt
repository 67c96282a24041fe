package com.renvozo.lib.videocache3.main

/**
 * The byte range a player asked for: from start to end inclusive (end -1 for "to the end").
 * isPartial is true when the request carried a Range header, so the answer is a 206.
 */
data class RangeRecord(
    val start: Long,
    val end: Long,
    val isPartial: Boolean
) {
    companion object {
        /** Parses a "Range: bytes=a-b" value; no header means the whole file. */
        @JvmStatic
        fun parse(rangeHeader: String?): RangeRecord {
            val value = rangeHeader?.trim()?.removePrefix("bytes=") ?: return RangeRecord(0L, -1L, false)
            val dash = value.indexOf('-')
            if (dash < 0) return RangeRecord(0L, -1L, false)
            val start = value.substring(0, dash).trim().toLongOrNull() ?: 0L
            val end = value.substring(dash + 1).trim().toLongOrNull() ?: -1L
            return RangeRecord(start, end, true)
        }
    }
}
