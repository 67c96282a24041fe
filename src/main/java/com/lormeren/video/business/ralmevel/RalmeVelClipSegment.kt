/*
 * One clip span from startMs to endMs, with its script text.
 */
package com.lormeren.video.business.ralmevel

data class RalmeVelClipSegment(
    val startMs: Long,
    val endMs: Long,
    val script: String,
)
