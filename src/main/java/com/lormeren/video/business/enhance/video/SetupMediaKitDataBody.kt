/*
 * Stores the new speed clip and builds a one-clip timeline from it. It then resets compare state,
 * publishes the duration and playback position, and runs setupEnhancedVideo against the new
 * timeline.
 */
package com.lormeren.video.business.enhance.video

import android.content.Context
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import logging.AppLog

internal suspend fun VideoEnhanceStateHolder.setupMediaKitDataBody(
    videoClip: MTSpeedMediaClip,
    buildTrimTimeLine: Boolean,
    context: Context,
) {
    currentSpeedClip = videoClip

    val mediaClip = MTMediaClip(videoClip)

    mediaKitHelper.buildTimeline(arrayListOf(mediaClip))

    // Lowering the flag makes the following setupEnhancedVideo build a fresh compare rather than
    // swap into one tied to the old timeline.
    isRepairCompareInit = false

    _videoDuration.value = mediaKitHelper.mainTrackDuration
    // Without a trim timeline playback starts at 0; with one, it seeks back to the stored
    // position.
    if (!buildTrimTimeLine) {
        // The helper's player has no play-from-start flag; the new timeline is sought to 0.
        mediaKitHelper.seekPlayer(0)
        _videoCurrPos.value = 0
    } else {
        seekTo(_videoCurrPos.value.toLong())
    }
    setupEnhancedVideo(context)

    AppLog.logger.info("VideoEnhance") { endLogMessage() }
}

fun endLogMessage(): String {
    return "MediaKit:setupMediaKitData end"
}
