/*
 * Fills a shared bitmap cache with preview frames for the requested timeline times it does not yet
 * hold, decoding them on the IO dispatcher.
 */
package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.lormeren.video.utils.preview.PreviewFrameGenerateTools
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMissingFrames(
    videoPath: String?,
    videoDuration: Long,
    baseFrameTimes: List<Long>,
    segmentOffsetMs: Long,
    frameBitmaps: SnapshotStateMap<Long, Bitmap>,
    density: Density,
    previewFrameWidth: Float,
) {
    // Nothing is decoded without a non-blank path, a positive duration and at least one requested
    // time.
    if (videoPath == null ||
        videoPath.isBlank() ||
        videoDuration <= 0L ||
        baseFrameTimes.isEmpty()
    ) return
    val missingBase =
        baseFrameTimes.filter { !frameBitmaps.containsKey(it) }
    if (missingBase.isEmpty()) return

    // A set makes the per-frame membership check in the callback fast.
    val missingSet = missingBase.toSet()
    // Content and file URIs are parsed as given, and anything else is treated as a local file
    // path. If building the URI throws, the load is skipped.
    val uri =
        runCatching {
                when {
                    videoPath.startsWith("content://") -> Uri.parse(videoPath)
                    videoPath.startsWith("file://") -> Uri.parse(videoPath)
                    else -> Uri.fromFile(File(videoPath))
                }
            }
            .getOrNull() ?: return
    val source =
        UriMediaSource(
            uri,
            videoPath,
            MediaType.VIDEO,
            segmentOffsetMs + videoDuration,
            0,
            0,
        )
    withContext(Dispatchers.IO) {
        // The frame width is converted from dp to whole pixels with the given density.
        PreviewFrameGenerateTools.generatePreview(
            source,
            ArrayList(missingBase),
            { frame ->
                // Only keep frames that were requested in this pass
                if (frame.time in missingSet) {
                    // Frames are stored under their reported time, so later passes filter them out
                    // as already loaded.
                    frameBitmaps[frame.time] = frame.bitmap
                }
            },
            with(density) { previewFrameWidth.dp.roundToPx() },
        )
    }
}
