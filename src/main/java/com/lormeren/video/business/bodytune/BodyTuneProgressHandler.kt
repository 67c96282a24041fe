/*
 * Reacts to player progress by pausing through the state holder when tracking starts. It forwards
 * progress to the state holder only when the user caused it.
 */
package com.lormeren.video.business.bodytune

import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus

class BodyTuneProgressHandler(
    private val screen: BodyTuneScreen
) : Function1<ProgressInfo, Unit> {

    override fun invoke(progressInfo: ProgressInfo) {
        when {
            progressInfo.trackingStatus === TrackingStatus.START_TRACKING -> {
                screen.stateHolder.pause()
            }
        }
        // This check is separate from the one above, so a user-caused start event both pauses and
        // updates the progress.
        if (progressInfo.fromUser) {
            screen.stateHolder.setProgress(progressInfo)
        }
    }
}
