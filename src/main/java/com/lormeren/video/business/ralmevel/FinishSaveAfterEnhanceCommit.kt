/*
 * Saves the exported video to the album on the IO dispatcher, then, back on the calling context,
 * caches the resulting path under saveKey, logs a save event and opens the save screen for that
 * single file.
 */
package com.lormeren.video.business.ralmevel

import analytics.getAnalytics
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.save.SaveScreenFrom
import com.lormeren.video.business.save.VideoExportSpec
import com.lormeren.video.business.save.showSaveScreen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RalmeVelEditScreen.finishSaveAfterEnhanceCommit(
    saveKey: SaveKeyCache.SaveKey,
    exportedPath: String?,
    absoluteTrimEnd: Long,
    absoluteTrimStart: Long,
    exportSpec: VideoExportSpec,
) {
    // Starts null, and saveToAlbum sets it only when the flush succeeds; a null or blank value
    // skips caching, logging and navigation.
    val flushedPath = Ref.ObjectRef<String?>()
    withContext(Dispatchers.IO) {
        saveToAlbum(
            exportedPath = exportedPath,
            flushedPath = flushedPath,
            absoluteTrimEnd = absoluteTrimEnd,
            absoluteTrimStart = absoluteTrimStart,
            exportSpec = exportSpec,
        )
    }
    flushedPath.element?.takeIf { it.isNotBlank() }?.let { filePath ->
        if (filePath.isNotBlank()) {
            SaveKeyCache.put(saveKey, filePath)
        }
        getAnalytics().logEvent("sp_save", RalmeVelAnalyticsLogger(this))
        navController.showSaveScreen(
            scope = lifecycleScope,
            screenFrom = SaveScreenFrom.AI_CLIP_SCREEN,
            albumUris = listOf(filePath),
            showEditMore = false,
        )
    }
    // Reached whether or not a path came back, so the loading state is cleared after a failed save
    // too.
    studioStateHolder.setShowSaveLoading(false)
    restorePreview()
}
