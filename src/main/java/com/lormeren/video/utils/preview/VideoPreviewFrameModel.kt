/*
 * Describes one preview frame by video path and time in milliseconds, and builds both its Glide
 * cache key and the UriMediaSource that the frame generator reads.
 */
package com.lormeren.video.utils.preview

import android.net.Uri
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import java.io.File

data class VideoPreviewFrameModel(
    val videoPath: String,
    val frameTimeMs: Long,
) {
    init {
        require(videoPath.isNotBlank()) { "videoPath must not be blank" }
    }

    val cacheKey: String
        get() = "video_preview_frame_v2|$videoPath|$frameTimeMs"

    /**
     * For example, path a.mp4 at 2000 ms and size 320x180 gives
     * video_preview_frame_v2|a.mp4|2000|320|180.
     */
    fun cacheKey(width: Int, height: Int): String {
        return "$cacheKey|$width|$height"
    }

    fun toMediaInfo(): UriMediaSource {
        return UriMediaSource(
            fileUri = resolveVideoPreviewUri(videoPath),
            videoPath = videoPath,
            mediaType = MediaType.VIDEO,
            duration = 0L,
            width = 0,
            height = 0,
        )
    }
}

internal fun resolveVideoPreviewUri(videoPath: String): Uri {
    return if (
        videoPath.startsWith("content://") ||
        videoPath.startsWith("file://") ||
        videoPath.startsWith("http://") ||
        videoPath.startsWith("https://")
    ) {
        Uri.parse(videoPath)
    } else {
        Uri.fromFile(File(videoPath))
    }
}
