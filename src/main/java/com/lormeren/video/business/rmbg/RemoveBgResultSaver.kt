/*
 * Writes each emitted byte array to a cache file and then logs. The holder's current media decides
 * between the image and video cache paths. It then publishes the outcome on the main thread: the
 * file's absolute path on success, or the failure flag if copying failed.
 */
package com.lormeren.video.business.rmbg

import com.lormeren.video.business.ralmevel.RalmeVelNavBackAction
import logging.LoggerProvider
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.StreamUtils
import com.lormeren.video.utils.makeDirs
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import java.io.ByteArrayInputStream
import java.io.File

class RemoveBgResultSaver<T : Any?>(
    private val holder: RemoveBgStateHolder,
    private val scope: CoroutineScope
) : FlowCollector<T> {

    override suspend fun emit(value: T){
        // Emitted values must be non-null byte arrays, or the cast throws before any file is
        // touched.
        val bytes = value as ByteArray
        val targetPath =
            if (holder.media.value is MediaItem.ImageItem) PathUtils.getImageCachePath() else PathUtils.getVideoCachePath()
        val targetFile = File(targetPath)
        targetFile.makeDirs()

        // 只有拷贝过程中的异常会被记录为保存失败，打开输出流失败时直接抛出
        var saveSuccess = true
        ByteArrayInputStream(bytes).use { inputStream ->
            targetFile.outputStream().use { outputStream ->
                kotlin.runCatching {
                    StreamUtils.copy(inputStream, outputStream)
                }.onFailure {
                    LoggerProvider.logger().debug("RemoveBg") { RalmeVelNavBackAction(it, 1).invoke().toString() }
                    saveSuccess = false
                }
            }
        }

        LoggerProvider.logger().debug("RemoveBg") { CacheSaveLogMessage(scope).invoke().toString() }

        // Holder state changes only after both streams are closed and only on the main dispatcher.
        withContext(Dispatchers.Main) {
            if (saveSuccess) {
                holder._afterProcessVideoPath.value = targetFile.absolutePath
            } else {
                holder.isRemoveBgFailure.value = true
            }
        }
    }
}
