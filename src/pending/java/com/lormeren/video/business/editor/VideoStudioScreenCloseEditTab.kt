package com.lormeren.video.business.editor

internal suspend fun VideoStudioScreen.closeEditTab(editTab: EditorTab) {
    // Enhanced output is committed only when no enhance task is still running.
    if (!studioState.isEnhanceTaskRunning.value) {
        studioState.commitEnhancedToTimeline()
    }
    pageStateHolder.closeEditTab(editTab)
}
