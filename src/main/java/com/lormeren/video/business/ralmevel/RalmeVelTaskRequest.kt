/*
 * Holds the inputs for one task: the draft id, the user's text, the source videos and optional
 * usage info.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.analytics.CloudFunctionUsage
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

data class RalmeVelTaskRequest(
    val draftId: String,
    val userInput: String,
    val videos: List<MediaItem.VideoItem>,
    val cloudFunctionUsage: CloudFunctionUsage?
)
