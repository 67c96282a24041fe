/*
 * Reads the video properties of the trimmed file through the app context. Any exception becomes
 * null, so callers only need to check for null.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import appcontext.AppContextHolder

internal suspend fun readTrimmedMediaProperty(trimmedPath: String): MediaPropertyInfo? {
    return runCatching {
        MediaPropertyInfo.readPropertyInfoFromPath(
            AppContextHolder.context(),
            trimmedPath,
            MediaType.VIDEO,
        )
    }.getOrNull()
}
