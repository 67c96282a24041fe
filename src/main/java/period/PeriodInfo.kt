package period

/**
 * A byte range of a video file (end -1 for "to the end"), of one track or (trackId 0) of several.
 */
data class PeriodInfo(
    val trackId: Int,
    val start: Long,
    val end: Long
)
