/*
 * Exports the processed video. It pauses the player, reads the processed file's resolution on the
 * IO dispatcher and registers the file with the media store using the player's duration. It then
 * records the result as saveData. onExported is called both on success and when no processed path
 * exists.
 */
package com.lormeren.video.business.rmbg

import android.net.Uri
import androidx.fragment.app.Fragment
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.MediaScanUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RemoveBgStateHolder.exportVideoCoroutine(fragment: Fragment) {
    exoPlayer?.pause()
    val videoPath = _afterProcessVideoPath.value
    // With no processed path, onExported still runs but saveData is left unchanged.
    if (videoPath == null) {
        onExported()
        return
    }
    val context = fragment.requireContext()
    val resolution = withContext(Dispatchers.IO) {
        videoResolutionCoroutine(context, videoPath)
    }

    // Uses a duration of 0 when no player exists.
    val duration = exoPlayer?.duration ?: 0L
    val coverInfo = MediaScanUtil.flushVideo(videoPath, duration, intArrayOf(resolution.first, resolution.second))

    this.saveData =
        SaveData(
            MediaType.VIDEO,
            Uri.parse(coverInfo.first),
            resolution.first,
            resolution.second,
            duration
        )
    onExported()
}
