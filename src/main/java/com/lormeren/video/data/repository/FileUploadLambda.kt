/*
 * Calling it with a file path uploads the held bytes through s3StorageApi under the fixed key,
 * read through a ByteStreamUploader.
 */
package com.lormeren.video.data.repository

import kotlinx.coroutines.CoroutineScope

internal class FileUploadLambda(
    private val repository: CloudStorageRepository,
    private val scope: CoroutineScope,
    private val key: String,
    private val fileBytes: ByteArray
) : (String) -> Any? {
    /**
     * Only the last path segment is passed as the name, so "a/b.mp4" gives "b.mp4".
     */
    override fun invoke(filepath: String) =
        repository.s3StorageApi.upload(
            scope, key, filepath.substringAfterLast('/'),
            ByteStreamUploader(fileBytes)
        )
}
