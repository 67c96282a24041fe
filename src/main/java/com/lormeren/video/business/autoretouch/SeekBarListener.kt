/*
 * Turns XSeekBar events into ProgressInfo callbacks and keeps progressState in step with the bar's
 * percent. trackingFlag is shared state that remembers the stage of a drag: onProgressChange
 * advances it on user changes and onStopTracking clears it. Each reported change is tagged with a
 * TrackingStatus derived from the flag.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.runtime.MutableState

import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.nordadex.uikit.seek.XSeekBar

import kotlin.jvm.internal.Ref

class SeekBarListener(
    private val trackingFlag: Ref.ObjectRef<Boolean?>,
    private val callback: ((ProgressInfo) -> Unit)?,
    private val progressState: MutableState<Float>,
) : XSeekBar.OnProgressChangeListener {
    override fun onPositionChange(progress: Int, progressPercent: Float, fromUser: Boolean) {
        progressState.value = progressPercent
    }

    override fun onProgressChange(progress: Int, progressPercent: Float, fromUser: Boolean) {
        // null: not tracking, true: first user change, false: following user changes
        if (fromUser) {
            // Trace: null becomes true (START_TRACKING), then true becomes false (TRACKING). false
            // stays false for every further user change until onStopTracking resets it, and
            // non-user changes leave the flag alone.
            val newState = trackingFlag.element == null
            trackingFlag.element = newState
        }
        if (callback != null) {
            val trackingElement = trackingFlag.element
            val trackingStatus = if (trackingElement == null) {
                TrackingStatus.STOP_TRACKING
            } else if (trackingElement) {
                TrackingStatus.START_TRACKING
            } else {
                TrackingStatus.TRACKING
            }
            val progressInfo = ProgressInfo(progress, fromUser, trackingStatus)
            callback.invoke(progressInfo)
        }
        progressState.value = progressPercent
    }

    override fun onStartTracking(progress: Int, progressPercent: Float) = Unit

    override fun onStopTracking(progress: Int, progressPercent: Float, fromUser: Boolean) {
        trackingFlag.element = null
        if (callback != null) {
            val progressInfo = ProgressInfo(progress, fromUser, TrackingStatus.STOP_TRACKING)
            callback.invoke(progressInfo)
        }
    }
}
