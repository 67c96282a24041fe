package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * After a two-second delay, clears the operating flag, but only when a positive operation time is
 * recorded. Otherwise it returns at once.
 */
internal suspend fun resetOperatingAfterDelay(
    timelineOperateAt: MutableLongState,
    isOperating: MutableState<Boolean>,
) {
    if (timelineOperateAt.longValue > 0L) {
        delay(2000L)
        isOperating.value = false
    }
}
