/*
 * Pairs a video index with the clip segments planned for that video.
 */
package com.lormeren.video.business.ralmevel

data class RalmeVelClipPlan(
    val videoIndex: Int,
    val clips: List<RalmeVelClipSegment>,
)
