package com.lormeren.video.data.repository.fenbetix

import android.content.Context
import com.lormeren.video.data.repository.CloudStorageRepository
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import com.lormeren.video.data.datasource.api.storage.UploadState
import kotlin.random.Random

/**
 * Shared upload logic for fenbetix; every upload goes to the fixed Fenbetix/Images directory.
 */
abstract class BaseFenbetixRepository(
    context: Context,
    private val cloudStorageRepository: CloudStorageRepository,
) : BaseRepository("image_fenbetix_repository"){

    private val directory = "Fenbetix/Images"

    suspend fun uploadByChannel(
        scope: CoroutineScope,
        bytes: ByteArray
    ) : Flow<UploadState<String>> {
        // The storage channel decides the payload shape; this when must cover every channel
        // because its value is returned.
        return when (cloudStorageRepository.channel) {
            CloudStorageRepository.Channel.FILE -> {
                cloudStorageRepository.upload(
                    scope,
                    directory
                ) { fileDirectory, filename, suffix, access ->
                    asUploadFile(
                        fileDirectory = fileDirectory,
                        filename = filename,
                        suffix = suffix,
                        access = access,
                        bytes = bytes
                    )
                }
            }
            // COPY and BYTE_ARRAY ignore the directory, filename, suffix and access handed to the
            // builder.
            CloudStorageRepository.Channel.COPY -> {
                cloudStorageRepository.upload(
                    scope,
                    directory
                ) { _, _, _, _ ->
                    asUploadBytes(
                        bytes = bytes
                    )
                }
            }

            CloudStorageRepository.Channel.BYTE_ARRAY -> {
                // The file name is the prefix plus a freshly drawn random long, so it differs
                // between calls.
                cloudStorageRepository.upload(
                    scope,
                    directory
                )  { _, _, _, _ ->
                    asUploadByteArray(
                        filename = "${Constants.BACKGROUND_PREFIX}${Random.nextLong()}.${Constants.DEFAULT_EXTENSION}",
                        bytes = bytes
                    )
                }
            }
        }
    }
}
