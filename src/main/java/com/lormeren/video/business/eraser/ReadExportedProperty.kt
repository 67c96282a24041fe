package com.lormeren.video.business.eraser

import appcontext.AppContextHolder
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType

/**
 * Best-effort probe for the exported media dimensions and rotation metadata.
 */
internal suspend fun readExportedProperty(exportedPath: String): MediaPropertyInfo? = runCatching {
    // Any exception from the probe becomes null, so callers must cope with missing metadata.
    MediaPropertyInfo.readPropertyInfoFromPath(
        AppContextHolder.getContext(), exportedPath, MediaType.VIDEO
    )
}.getOrNull()
