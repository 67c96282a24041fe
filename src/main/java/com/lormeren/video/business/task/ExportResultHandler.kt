/*
 * Runs when an export finishes: it always records a video-creation analytics event for the item,
 * and shows a save toast only when the export succeeded.
 */
package com.lormeren.video.business.task

import com.lormeren.video.R
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.utils.XToast

class ExportResultHandler(
    val screen: MultiTaskScreen,
    val item: MultiTaskUiData,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        screen.stateHolder.analyticsVideoCreate(item)
        if (isSuccess) {
            XToast.show(screen.requireContext(), screen.resources.getString(R.string.enhance_save_alert), 17, 0, null)
        }
    }
}
