/*
 * Turns a chosen VideoFrameRate into an updated SelectFormatState and hands that state to the
 * callback.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.VideoFrameRate

class FrameRateSelectionHandler(
    private val settings: SelectFormatState,
    private val callback: (SelectFormatState) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Copy builds a new state, so the captured settings object keeps its old frame rate.
        this.callback.invoke(this.settings.copy(frameRate = value as VideoFrameRate))
    }
}
