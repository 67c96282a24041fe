/*
 * Keeps upload progress counters for the callback, and forwards a status response only when its
 * progress is not below the highest seen.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcCallback

internal class ProgressUpdater(val callback: MtAigcCallback) {
    var totalProgress = 0f
    var currentProgress = 0f
    var lastPercent = -1f
    private var maxProgress = -1f

    fun reportProgress(response: AigcStatusResponse) {
        val progress = response.progress
        if (progress < maxProgress) {
            return
        }
        maxProgress = progress
        callback.onStatusChanged(response)
    }
}
