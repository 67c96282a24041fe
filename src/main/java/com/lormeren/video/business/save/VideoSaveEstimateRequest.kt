/*
 * Holds a video path with start and end times in milliseconds.
 */
package com.lormeren.video.business.save

data class VideoSaveEstimateRequest(
    val videoPath: String,
    val startMs: Long,
    val endMs: Long
)
