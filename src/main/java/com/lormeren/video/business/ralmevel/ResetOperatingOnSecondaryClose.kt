package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * Once the secondary panel is closed, clears the operating flag and zeroes the operation time.
 * While the panel is open, nothing changes.
 */
internal suspend fun resetOperatingOnSecondaryClose(
    secondaryPanelOpen: Boolean,
    isOperating: MutableState<Boolean>,
    timelineOperateAt: MutableLongState,
) {
    if (!secondaryPanelOpen) {
        isOperating.value = false
        timelineOperateAt.longValue = 0L
    }
}
