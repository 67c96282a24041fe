package com.lormeren.video.business.ralmevel

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.save.SelectFormatState
import kotlinx.coroutines.launch

/** Saves the clip with beauty and trim applied, in the selected format. */
internal class SaveFormatHandler(val screen: RalmeVelEditScreen) : (SelectFormatState) -> Unit {
    /**
     * All the work is done by the screen; this handler keeps no state of its own.
     */
    override fun invoke(format: SelectFormatState) {
        screen.viewLifecycleOwner.lifecycleScope.launch {
            with(RalmeVelEditScreen) { screen.saveWithBeautyAndTrim(format) }
        }
    }
}
