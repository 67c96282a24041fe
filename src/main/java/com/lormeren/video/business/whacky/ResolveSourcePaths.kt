/*
 * Maps sanitized input paths to source paths by passing each kept path through
 * FileUtil.checkMediaFile.
 */
package com.lormeren.video.business.whacky

import com.lormeren.video.utils.FileUtil
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

internal suspend fun resolveSourcePaths(
    inputMediaType: MediaType,
    sanitizedPaths: List<String>,
): List<String> = if (inputMediaType == MediaType.VIDEO) {
    // For video only the first path is kept, and an empty list throws NoSuchElementException here.
    listOf(FileUtil.checkMediaFile(sanitizedPaths.first()))
} else {
    sanitizedPaths.map { raw ->
        val compressed = FileUtil.checkMediaFile(raw)
        // The HEIF step gets both the raw path and the checked result, and the output keeps the
        // input order.
        FileUtil.transcodeHeifToJpegIfNeeded(raw, compressed)
    }
}
