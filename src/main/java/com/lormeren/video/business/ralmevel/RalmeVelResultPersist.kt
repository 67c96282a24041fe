/*
 * Rebuilds a result UI model from its persisted schema by turning each stored clip's source uri
 * into a media-store video item. Clips whose source no longer resolves are dropped. Below Android
 * Q, a missing orientation is filled in by reading the file's rotation.
 */
package com.lormeren.video.business.ralmevel

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import com.lormeren.video.data.repository.AlbumRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Below Android Q, reads the rotation from the video file when the item reports none.
 */
internal suspend fun ensureOrientation(videoItem: MediaItem.VideoItem): MediaItem.VideoItem {
    // An item that already has a rotation, or has no file path to read, is returned as it is.
    if (videoItem.orientation != 0 || videoItem.path.isEmpty()) return videoItem
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return videoItem

    // The file read runs on the IO dispatcher; a rotation of 0 leaves the item unchanged.
    val rotation = withContext(Dispatchers.IO) { VideoUtils.readVideoRotation(videoItem.path) }
    if (rotation == 0) return videoItem
    return videoItem.copy(orientation = rotation)
}

internal suspend fun resolveMediaVideoOrNull(
    repository: AlbumRepository,
    uri: String
): MediaItem.VideoItem? {
    val id = kotlin.runCatching { ContentUris.parseId(Uri.parse(uri)) }.getOrNull() ?: return null
    val media = repository.getMedia(id, MediaType.VIDEO) as? MediaItem.VideoItem ?: return null
    return ensureOrientation(media)
}

internal suspend fun RalmeVelResultPersistSchema.toUiModel(
    resolve: suspend (String) -> MediaItem.VideoItem?
): RalmeVelResultUiModel? {
    val resolved = clips.mapNotNull { clip ->
        val sourceVideo = resolve(clip.sourceUri) ?: return@mapNotNull null
        RalmeVelResultUiModel.ResultClip(
            id = clip.id,
            source = sourceVideo,
            trimStartMs = clip.trimStartMs,
            trimEndMs = clip.trimEndMs,
            isSelected = false
        )
    }

    // Gives null when no clip resolves; e.g. three stored clips with one resolvable source give a
    // one-clip model with nothing selected.
    if (resolved.isEmpty()) return null

    return RalmeVelResultUiModel(
        draftId,
        resolved
    )
}
