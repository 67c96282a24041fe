/*
 * Builds the SaveData for an enhanced result. It starts from the configured output size, then
 * reads the real size of the file at enhanceVideoPath: the video resolution for a video item, the
 * bitmap size otherwise. It registers that file through MediaScanUtil and wraps the returned URI
 * string with type, size and main-track duration. Without an enhanced path the result is null.
 */
package com.lormeren.video.business.enhance.video

import android.net.Uri
import appcontext.AppContextHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.MediaTools
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File

/**
 * ## Build SaveData logic, return null if data source does not exist
 * ---
 * ## 保存数据构造，无制作数据源则返回空
 */
internal suspend fun VideoEnhanceStateHolder.buildSaveData(): SaveData? {
    // 初始化待保存文件宽高，为开始配置的数据，若能读取到实际文件宽高则以实际数据为准
    var outWidth = mediaKitConfig?.outputWidth ?: 0
    // Zero when no config exists, and stays zero unless the file yields a size.
    var outHeigth = mediaKitConfig?.outputHeight ?: 0

    // 保存存储系统uri
    var saveUri: Uri? = null

    enhanceVideoPath?.let {
        if (media is MediaItem.VideoItem) {
            val resolution =
                MediaTools.getVideoResolution(AppContextHolder.context(), Uri.fromFile(File(it)))
            // A non-positive dimension is ignored, so a reading of (0, 1080) keeps the configured
            // width and takes 1080 as height.
            if (resolution.first > 0) {
                outWidth = resolution.first
            }
            if (resolution.second > 0) {
                outHeigth = resolution.second
            }
            saveUri = Uri.parse(
                MediaScanUtil.flushVideo(
                    it, mediaKitHelper.mainTrackDuration, intArrayOf(
                        outWidth, outHeigth
                    )
                ).first
            )
        } else {
            // Any non-video media goes through this photo path and is registered as PNG.
            BitmapUtils.getBitmapSize(it)?.let { size ->
                outWidth = size.x
                outHeigth = size.y
            }
            saveUri = Uri.parse(MediaScanUtil.flushPhoto(it, MediaSaver.MimeType.PNG).first)
        }
    }

    // saveUri stays null only when enhanceVideoPath is null, which makes the whole result null.
    return saveUri?.let { uri ->
        SaveData(
            type = if (media is MediaItem.VideoItem) {
                MediaType.VIDEO
            } else {
                MediaType.IMAGE
            },
            saveUri = uri,
            width = outWidth,
            height = outHeigth,
            duration = mediaKitHelper.mainTrackDuration
        )
    }
}
