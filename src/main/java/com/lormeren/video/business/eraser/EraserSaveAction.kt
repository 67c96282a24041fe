/*
 * Handles a save click: logs a save-clip event and an apply-save event from the current applied
 * snapshot, then opens the format sheet only for a non-blank result path.
 */
package com.lormeren.video.business.eraser

import androidx.compose.runtime.State
import com.lormeren.video.analytics.ActionLogEvent
import com.lormeren.video.analytics.SaveEventLogger
import services.Services
import tracking.analytics

/** Save click of the eraser screen: reports the save events and opens the format sheet when a result exists. */
class EraserSaveAction(val screen: EraserVideoScreen, val resultPathState: State<String?>) : () -> Any? {

    override fun invoke(): Any? {
        val source = screen.fallbackHolderLazy.value
        Services.analytics.track("sp_save_clip", ActionLogEvent("save", source, "eraser", null, null))
        val snapshot = screen.stateHolder.currentAppliedSnapshot()
        Services.analytics.track(
            "sp_enhance_apply_save",
            SaveEventLogger(1, "video", snapshot.title, snapshot.watermark, snapshot.people, snapshot.manual)
        )
        val resultPath = resultPathState.value
        // Both events are logged regardless; a null or whitespace-only path such as "  " leaves
        // the sheet closed.
        if (!resultPath.isNullOrBlank()) {
            screen.stateHolder.setShowSelectFormatSheet(true)
        }
        return Unit
    }
}
