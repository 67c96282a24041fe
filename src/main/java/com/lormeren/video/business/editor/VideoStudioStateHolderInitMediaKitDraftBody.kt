package com.lormeren.video.business.editor

import com.lormeren.video.utils.FileUtil
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.io.File

internal suspend fun VideoStudioStateHolder.initMediaKitDraftBody(media: MediaItem) {
    // Without a draft, nothing is updated or saved.
    val currentDraft = draft ?: return
    currentDraft.sourcePath = media.path
    currentDraft.mediaType = when (media) {
        is MediaItem.VideoItem -> MediaType.VIDEO
        else -> MediaType.IMAGE
    }
    // mediaPropertyInfo must be set before this runs; if it is null this throws.
    currentDraft.width = mediaPropertyInfo!!.realWidth
    currentDraft.height = mediaPropertyInfo!!.realHeight
    currentDraft.duration = mediaPropertyInfo!!.duration

    // The checked path replaces sourcePath; file size and cover both use it.
    val filePath = FileUtil.checkMediaFile(media.path)
    currentDraft.sourcePath = filePath
    val file = File(filePath)
    currentDraft.fileSize = file.length()

    val coverPath = ensureDraftCoverPath(
        draftId = currentDraft.draftId,
        sourcePath = currentDraft.sourcePath,
        mediaType = currentDraft.mediaType,
        currentCoverPath = currentDraft.coverPath,
    )
    currentDraft.coverPath = coverPath

    // When persistence is off, the draft changes stay in memory only. A new draft is inserted; one
    // already stored keeps its row, and later edits reach it through updateCurrentDraft.
    if (draftPersistenceEnabled) {
        draftRepository.insertNewDraft(currentDraft)
    }
}
