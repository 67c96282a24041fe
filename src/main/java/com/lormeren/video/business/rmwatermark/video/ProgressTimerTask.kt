/*
 * A TimerTask that emits simulated cloud-processing progress on the holder's progress flow, one
 * step per tick, while the server processes the video.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.lifecycle.viewModelScope
import com.lormeren.video.business.magic.background.MagicBackgroundMessageSupplier
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.launch
import logging.LoggerProvider
import java.util.TimerTask

class ProgressTimerTask(
    private val holder: VideoRemoveWatermarkStateHolder
) : TimerTask() {
    private var current = 34

    override fun run() {
        // Advances by one each tick from 34 and holds at the cap of 66.
        val progress = current.coerceAtMost(66)
        current = progress + 1
        Logger.debug(LoggerProvider.get(), "RemoveWatermark") { MagicBackgroundMessageSupplier(1).invoke().toString() }
        // run() executes on the Timer's thread and emit suspends, so the value is emitted from a
        // coroutine in viewModelScope.
        holder.viewModelScope.launch {
            holder._doCloudProgress.emit(progress)
        }
    }
}
