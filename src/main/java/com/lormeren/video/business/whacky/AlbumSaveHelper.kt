/*
 * Turns a save record into a media item and passes it to the album repository as a one-element
 * list. The id, size and path all come from the saved uri's path, and only the video item carries
 * a duration.
 */
package com.lormeren.video.business.whacky

import com.lormeren.video.business.save.SaveData
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.mediakit.MediaType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File

object AlbumSaveHelper {
    @JvmStatic
    fun saveToAlbum(
        albumRepository: AlbumRepository,
        saveData: SaveData,
    ) {
        // A uri with no path is skipped, and nothing reaches the repository.
        val path = saveData.saveUri.path ?: return
        // If reading the file length fails, the size falls back to 0.
        val size = runCatching { File(path).length() }.getOrDefault(0L)
        // Equal paths give equal ids, so saving the same file again yields the same id.
        val id = path.hashCode().toLong()

        val mediaItem: MediaItem = when (saveData.type) {
            MediaType.VIDEO -> MediaItem.VideoItem.VideoItemFactory.create(
                id = id,
                path = path,
                uri = saveData.saveUri,
                size = size,
                width = saveData.width,
                height = saveData.height,
                duration = saveData.duration,
            )
            MediaType.IMAGE -> MediaItem.ImageItem.ImageItemFactory.create(
                id = id,
                path = path,
                uri = saveData.saveUri,
                size = size,
                width = saveData.width,
                height = saveData.height,
            )
        }

        albumRepository.updateMedias(listOf(mediaItem))
    }
}
