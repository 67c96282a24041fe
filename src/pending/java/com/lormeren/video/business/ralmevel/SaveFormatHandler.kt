package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.SelectFormatState

/** Saves the clip with beauty and trim applied, in the selected format. */
internal class SaveFormatHandler(val screen: RalmeVelEditScreen) : (SelectFormatState) -> Unit {
    /**
     * All the work is done by the screen; this handler keeps no state of its own.
     */
    override fun invoke(format: SelectFormatState) {
        screen.saveWithBeautyAndTrim(format)
    }
}
