/*
 * Turns XSeekBar callbacks into ProgressInfo events and mirrors the thumb position into
 * progressState. draggingState is a nullable flag shared by reference: null means idle, true marks
 * the first user change of a drag and false marks later ones. onStopTracking resets it to null.
 */
package com.lormeren.video.business.bodytune

import androidx.compose.runtime.MutableState
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.nordadex.uikit.seek.XSeekBar
import kotlin.jvm.internal.Ref

class BodyTuneSeekListener(
    val draggingState: Ref.ObjectRef<Boolean?>,
    val onTrackingChange: ((ProgressInfo) -> Unit)?,
    val progressState: MutableState<Float>
) : XSeekBar.OnProgressChangeListener {

    override fun onPositionChange(
        progress: Int,
        position: Float,
        fromUser: Boolean,
    ) {
        progressState.value = position
    }

    override fun onProgressChange(
        progress: Int,
        position: Float,
        fromUser: Boolean,
    ) {
        val current = (draggingState.element)
        // Example: idle null, a user move sets true and reports START_TRACKING, the next user move
        // sets false and reports TRACKING, and a stop sets null. A non-user change leaves the flag
        // as it is, so outside a drag it reports STOP_TRACKING.
        if (fromUser) {
            // First user change starts tracking, later ones continue it
            draggingState.element = current == null
        }
        onTrackingChange?.invoke(
            ProgressInfo(
                progress = progress,
                fromUser = fromUser,
                trackingStatus = when (draggingState.element) {
                    null -> TrackingStatus.STOP_TRACKING
                    true -> TrackingStatus.START_TRACKING
                    false -> TrackingStatus.TRACKING
                }
            )
        )
        progressState.value = position
    }

    /**
     * Tracking begins with the first user progress change, not here.
     */
    override fun onStartTracking(progress: Int, position: Float) {}
    override fun onStopTracking(
        progress: Int,
        position: Float,
        fromUser: Boolean,
    ) {
        draggingState.element = null
        onTrackingChange?.invoke(
            ProgressInfo(
                progress = progress,
                fromUser = fromUser,
                trackingStatus = TrackingStatus.STOP_TRACKING
            )
        )
    }
}
