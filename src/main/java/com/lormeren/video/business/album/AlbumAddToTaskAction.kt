/*
 * Handles the album screen's add-to-task action. In batch-add mode, or when the screen's route is
 * the RalmeVel route, it submits the current selection. Otherwise it logs the add-to-task event
 * for the route and submits a task, unless a submission is already running.
 */
package com.lormeren.video.business.album

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import kotlinx.coroutines.launch

class AlbumAddToTaskAction(private val screen: AlbumScreen) : () -> Unit {

    override fun invoke() {
        with(screen) {
            if (startBatchAddMode) {
                lifecycleScope.launch {
                    submitSelection()
                }
            } else if (route == RalmeVelScreen.ROUTE.getRoute()) {
                lifecycleScope.launch {
                    submitSelection()
                }
            } else {
                albumStateHolder.analyticsAddToTask(route)
                // A true submittingFlow value means a submitTask is under way, so another tap
                // launches nothing.
                if (!submittingFlow.value) {
                    lifecycleScope.launch {
                        submitTask()
                    }
                }
            }
        }
    }
}
