/*
 * Bundles a progress value, whether the user caused it, and a tracking status.
 */
package com.lormeren.video.basic

data class ProgressInfo(
    val progress: Int,
    val fromUser: Boolean,
    val trackingStatus: TrackingStatus,
)
