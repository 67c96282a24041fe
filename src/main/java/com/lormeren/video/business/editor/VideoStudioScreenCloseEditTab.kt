package com.lormeren.video.business.editor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal suspend fun VideoStudioScreen.closeEditTab(editTab: EditorTab) {
    // Enhanced output is committed only when no enhance task is still running.
    if (!studioState.isEnhanceTaskRunning.value) {
        studioState.commitEnhancedToTimeline()
    }
    pageStateHolder.closeEditTab(editTab)
}

/** Runs [closeEditTab] in the screen's lifecycle scope, for the Java tab consumer. */
internal fun VideoStudioScreen.launchCloseEditTab(editTab: EditorTab) {
    lifecycleScope.launch { closeEditTab(editTab) }
}
