/*
 * When the timer fires, launches on the studio's view model scope to set the tips to null, so the
 * update runs there rather than on the timer thread.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.lifecycle.viewModelScope
import java.util.TimerTask
import kotlinx.coroutines.launch

class ShowTipsTimerTask(private val controller: BodyTuneEditController) :
    TimerTask() {
    override fun run() {
        controller.videoStudioStateHolder.viewModelScope.launch {
            controller.videoStudioStateHolder.setShowTips(null)
        }
    }
}
