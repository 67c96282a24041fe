/*
 * Finds or makes a cover image path for a draft, or returns null when none can be had. A non-empty
 * existing cover wins, and a non-video source serves as its own cover. For video, a cover file
 * already written for the draft is reused; otherwise the first frame is decoded and saved there.
 */
package com.lormeren.video.business.editor

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import app.log.logWithStackTrace
import logging.appLogger
import java.io.File

internal suspend fun ensureDraftCoverPathBody(
    currentCoverPath: String?,
    sourcePath: String,
    mediaType: MediaType,
    draftId: String,
): String? {
    currentCoverPath?.takeIf { it.isNotBlank() }?.let { path ->
        val file = File(path)
        if (file.exists() && file.length() > 0L) {
            return path
        }
    }
    if (sourcePath.isBlank()) {
        return null
    }
    if (mediaType != MediaType.VIDEO) {
        return sourcePath.takeIf { MediaUtils.fileExists(sourcePath) }
    }

    val source = File(sourcePath)
    if (!source.exists() || source.length() <= 0L) {
        return null
    }

    val outputPath = PathUtils.getDraftCoverPath(draftId)
    val file = File(outputPath)
    if (file.exists() && file.length() > 0L) {
        return outputPath
    }

    val retriever = MediaMetadataRetriever()
    var bitmap: Bitmap? = null
    return try {
        retriever.setDataSource(sourcePath)
        // Falls back to the retriever's default frame when no sync frame is returned for time
        // zero.
        bitmap = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            ?: retriever.getFrameAtTime()
        // A missing or zero-sized frame yields null before any directory is created.
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
            null
        } else if (!file.makeDirs()) {
            null
        } else if (BitmapUtils.saveBitmap(bitmap, outputPath)) {
            outputPath
        } else {
            null
        }
    } catch (t: Throwable) {
        appLogger().logWithStackTrace(
            "VideoStudioStateHolder",
            "ensureDraftCoverPath failed, sourcePath=$sourcePath",
            t,
        )
        null
    } finally {
        // Runs on success and failure alike; recycling is fine after saving because the saved
        // path, not the bitmap, is returned.
        bitmap?.recycle()
        runCatching { retriever.release() }
    }
}
