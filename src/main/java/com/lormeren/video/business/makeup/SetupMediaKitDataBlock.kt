/*
 * Builds a single-clip timeline from the speed clip and publishes the main track duration. It then
 * applies the makeup effect once the timeline exists.
 */
package com.lormeren.video.business.makeup

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip

suspend fun MakeupStateHolder.setupMediaKitDataBlock(speedMediaClip: MTSpeedMediaClip?) {
    val clipList = arrayListOf(MTMediaClip(speedMediaClip))
    mediaKitHelper.buildTimeline(clipList)
    mediaKitHelper.effectManager?.trackController = mediaKitHelper.viewHost
    _videoDuration.value = mediaKitHelper.mainTrackDuration
    applyMakeupEffect()
}
