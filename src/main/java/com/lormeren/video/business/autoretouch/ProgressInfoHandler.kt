/*
 * Forwards only user-driven progress changes to the retouch state holder and ignores all others.
 * When tracking starts, it calls pause first.
 */
package com.lormeren.video.business.autoretouch

import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus

class ProgressInfoHandler(val screen: AutoRetouchScreen) : Function1<ProgressInfo, Unit> {
    override fun invoke(info: ProgressInfo) {
        if (info.fromUser) {
            val screen = screen
            // Pause runs before the effect is applied, so a tracking-start event does both.
            if (info.trackingStatus == TrackingStatus.START_TRACKING) {
                screen.stateHolder.pause()
            }
            screen.stateHolder.applySelectRetouchEffect(info)
        }
    }
}
