/*
 * Builds a SaveData from a finished multitask item when it is a WhackyPlay result whose downloaded
 * file exists, and returns null otherwise. Dimensions are read from the file itself, through
 * MediaTools for video and BitmapUtils for images, with the item's own sizes as a fallback.
 */
package com.lormeren.video.business.whacky

import android.net.Uri
import appcontext.AppContextHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaTools
import java.io.File

internal object WhackySaveDataFactory {
    @JvmStatic
    fun createSaveData(data: MultiTaskUiData): SaveData? {
        if (data.extra?.enhanceType != EnhanceType.WhackyPlay) return null
        val downloadPath = data.downloadPath ?: return null
        val file = File(downloadPath)
        // A blank path or a missing file returns null, so no save record is made.
        if (downloadPath.isBlank() || !file.exists()) return null
        val uri = Uri.fromFile(file)
        // These are used only for images: a width of 0 or less becomes 1, so width 0 with a null
        // BitmapUtils result gives 1.
        val fallbackWidth = data.width.takeIf { it > 0 } ?: 1
        val fallbackHeight = data.height.takeIf { it > 0 } ?: 1
        return when (data.mediaType) {
            com.nordadex.androidx.arch.core.data.datasource.media.MediaType.VIDEO -> {
                val resolution =
                    MediaTools.getVideoResolution(AppContextHolder.appContext(), uri)
                // Video falls back to data.width and data.height as given, without the clamp to 1.
                val width = resolution.first.takeIf { it > 0 } ?: data.width
                val height = resolution.second.takeIf { it > 0 } ?: data.height
                SaveData(
                    type = com.lormeren.video.mediakit.MediaType.VIDEO,
                    width = width,
                    height = height,
                    duration = data.duration,
                    saveUri = uri,
                )
            }
            com.nordadex.androidx.arch.core.data.datasource.media.MediaType.IMAGE -> {
                val bitmapSize = BitmapUtils.getBitmapSize(downloadPath)
                SaveData(
                    type = com.lormeren.video.mediakit.MediaType.IMAGE,
                    width = bitmapSize?.x?.takeIf { it > 0 } ?: fallbackWidth,
                    height = bitmapSize?.y?.takeIf { it > 0 } ?: fallbackHeight,
                    duration = 0L,
                    saveUri = uri,
                )
            }
        }
    }
}
