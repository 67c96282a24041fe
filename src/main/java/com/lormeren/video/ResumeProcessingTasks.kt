/*
 * Calls the repository's resumeProcessingTasks with the album repository. Any Throwable from that
 * call is logged under the RalmeVelRepository tag instead of being rethrown, so the failure does
 * not reach the caller.
 */
package com.lormeren.video

import android.util.Log
import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.data.repository.AlbumRepository

internal suspend fun resumeProcessingTasks(aiClip: RalmeVelRepository, albumRepository: AlbumRepository) {
    try {
        aiClip.resumeProcessingTasks(albumRepository)
    } catch (e: Throwable) {
        Log.e("RalmeVelRepository", "resumeProcessingTasks failed: " + e.message, e)
    }
}
