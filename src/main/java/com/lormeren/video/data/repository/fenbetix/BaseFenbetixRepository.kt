/*
 * Uploads a byte array through whichever backend CloudStorageRepository reports as its current
 * channel. Each branch passes the fixed directory to CloudStorageRepository.upload, whose lambda
 * receives a file path and forwards the bytes to that backend's api. The resulting Flow of
 * UploadState is returned as it is.
 */
package com.lormeren.video.data.repository.fenbetix

import android.content.Context
import com.lormeren.video.data.repository.CloudStorageRepository
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.google.firebase.storage.StorageReference

/**
 * Shared upload logic for fenbetix; every upload goes to the fixed Fenbetix/Images directory,
 * through the storage channel that CloudStorageRepository selects.
 */
abstract class BaseFenbetixRepository(
    context: Context,
    private val cloudStorageRepository: CloudStorageRepository,
) : BaseRepository("image_fenbetix_repository"){

    /**
     * The S3 branch also passes this directory to its api directly, next to the path that upload
     * supplies.
     */
    private val directory = "Fenbetix/Images"

    /**
     * Suspends only while the channel's upload is set up; progress and the end state arrive
     * through the returned flow.
     */
    suspend fun uploadByChannel(
        scope: CoroutineScope,
        bytes: ByteArray
    ) : Flow<UploadState> {
        // The when is an expression over the three channels, so adding a Channel value breaks
        // compilation until it gets a branch here.
        return when (cloudStorageRepository.channel) {
            CloudStorageRepository.Channel.Puff -> {
                // The Puff api takes the built path and the raw bytes directly.
                cloudStorageRepository.upload(
                    scope,
                    directory
                ) { filepath ->
                    cloudStorageRepository.puffStorageApi.uploadByBytes(scope, filepath, bytes)
                }
            }
            // Firebase and S3 receive the same bytes under the built path.
            CloudStorageRepository.Channel.Firebase -> {
                // The Firebase api hands back its reference untyped; the cast throws
                // ClassCastException if it is not a StorageReference.
                cloudStorageRepository.upload(
                    scope,
                    directory
                ) { filepath ->
                    cloudStorageRepository.firebaseStorageApi.upload(scope, filepath) { ref: Any? ->
                        (ref as StorageReference).putBytes(bytes)
                    }
                }
            }

            CloudStorageRepository.Channel.AmazonS3 -> {
                // S3 gets only the last path segment as the name, e.g. "x/y/a.jpg" gives "a.jpg",
                // and a path without a slash is kept whole; the bytes go in through a new input
                // stream.
                cloudStorageRepository.upload(
                    scope,
                    directory
                ) { filepath ->
                    cloudStorageRepository.s3StorageApi.upload(scope, directory, filepath.substringAfterLast('/')) { key, storage ->
                        storage.uploadFile(key, bytes.inputStream())
                    }
                }
            }
        }
    }
}
