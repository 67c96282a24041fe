/*
 * Finishes a trim save. It reads the properties of the output file on the IO dispatcher and checks
 * that the file exists. It then publishes the file as the trimmed video and resets the trimming,
 * showing and progress state in the holder.
 */
package com.lormeren.video.business.whacky

import android.net.Uri
import appcontext.AppContextHolder
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.UriMediaSource
import com.lormeren.video.mediakit.MediaType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrimSaveCompleteAction(
    private val outputPath: String,
    private val holder: WhackyPlayStateHolder,
) {
    suspend fun execute() {
        val info = withContext(Dispatchers.IO) {
            MediaPropertyInfo.readMediaPropertyInfo(
                AppContextHolder.getContext(),
                UriMediaSource(Uri.fromFile(File(outputPath)), outputPath, MediaType.VIDEO, 0L, 0, 0),
            )
        }

        // Existence is checked after the property read. A missing file goes to failVideoTrim and
        // returns, leaving the trimming and showing flags unchanged.
        if (!File(outputPath).exists()) {
            holder.failVideoTrim(IllegalStateException("trimmed whacky video missing"))
            return
        }

        val file = File(outputPath)
        val trimmedUri: Uri = Uri.fromFile(file)
        // The new item takes its size from the file length on disk and its real dimensions,
        // duration and orientation from the property read above.
        holder._trimmedVideo.value = MediaItem.VideoItem.VideoItemFactory.create(
            id = 0L,
            path = outputPath,
            uri = trimmedUri,
            size = file.length(),
            width = info.realWidth,
            height = info.realHeight,
            duration = info.duration,
            orientation = info.orientation,
        )
        // The trim UI state is reset only after the trimmed video has been published.
        holder._isVideoTrimming.value = false
        holder._isVideoTrimShowing.value = false
        holder._videoTrimProgress.value = 0f
    }
}
