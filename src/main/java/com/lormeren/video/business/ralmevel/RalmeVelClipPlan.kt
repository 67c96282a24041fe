package com.lormeren.video.business.ralmevel

/**
 * Pairs a video index with the clip segments planned for it.
 */
internal data class RalmeVelClipPlan(
    val videoIndex: Int,
    val clips: ArrayList<RalmeVelClipSegment>,
)
