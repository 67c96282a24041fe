/*
 * Uploads a list of videos concurrently and collects the results. Each upload flow is read until
 * its first terminal state. A success becomes an UploadedVideo that pairs the remote filepath and
 * download URI with the local id and path. A failure is thrown as UploadFailureException.
 */
package com.lormeren.video.business.ralmevel

import android.net.Uri
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.lormeren.video.data.repository.CloudStorageRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * A supplied upload lambda replaces the repository call; otherwise each video's URI is uploaded
 * under "RalmeVel/Videos".
 */
class RalmeVelUploadCoordinator(
    cloudStorageRepository: CloudStorageRepository,
    private val upload: suspend (CoroutineScope, MediaItem.VideoItem) -> Flow<UploadState> =
        { coroutineScope, video ->
            cloudStorageRepository.uploadFromUri(coroutineScope, "RalmeVel/Videos", video.uri)
        },
) {
    data class UploadedVideo(
        val videoId: Long,
        val filepath: String,
        val downloadUri: Uri,
        val localPath: String,
    )

    suspend fun uploadVideos(
        videos: List<MediaItem.VideoItem>,
        uploadScope: CoroutineScope,
    ): List<UploadedVideo> {
        /**
         * coroutineScope waits for every child, and if one throws it cancels the others and
         * rethrows, so one failed upload fails the whole call.
         */
        val uploadedVideos = coroutineScope {
            // awaitAll keeps the order of videos; an empty list gives an empty result without
            // calling upload.
            videos.map { video ->
                async {
                    // Waits for the first terminal state of the upload.
                    when (
                        val terminal = upload(uploadScope, video)
                            .filterIsInstance<UploadState.TerminalState>()
                            .first()
                    ) {
                        is UploadState.Success -> UploadedVideo(
                            videoId = video.id,
                            filepath = terminal.filepath,
                            downloadUri = terminal.downloadUri,
                            localPath = video.path,
                        )
                        is UploadState.Failure -> throw UploadFailureException(terminal.filepath, terminal.exception)
                    }
                }
            }.awaitAll()
        }
        return uploadedVideos
    }

    // Carries the failing filepath along with the cause, which is also set as the RuntimeException
    // cause.
    class UploadFailureException(
        val filepath: String,
        val exception: Exception,
    ) : RuntimeException(exception)
}
