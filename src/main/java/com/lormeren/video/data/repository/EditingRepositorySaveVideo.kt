package com.lormeren.video.data.repository

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.fragment.app.Fragment
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.MediaSaver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the finished video at [path] into the gallery and describes the saved entry; null when
 * the copy fails. The caller keeps the result as the repository's save data.
 */
suspend fun EditingRepository.saveVideo(fragment: Fragment, path: String): SaveData? {
    val context = fragment.requireContext().applicationContext
    return withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        val (width, height, duration) = try {
            retriever.setDataSource(path)
            Triple(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0,
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0,
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L,
            )
        } catch (e: RuntimeException) {
            Triple(0, 0, 0L)
        } finally {
            retriever.release()
        }
        val uri = MediaSaver.moveCacheVideoToGallery(
            context, Uri.fromFile(File(path)), duration, intArrayOf(width, height)
        ).second ?: return@withContext null
        SaveData(MediaType.VIDEO, uri, width, height, duration)
    }
}
