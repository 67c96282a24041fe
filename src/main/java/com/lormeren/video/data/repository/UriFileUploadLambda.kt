/*
 * Calling it with a file path uploads the held Uri's content through s3StorageApi under the fixed
 * key, read through a UriStreamUploader.
 */
package com.lormeren.video.data.repository

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class UriFileUploadLambda(
    private val repository: CloudStorageRepository,
    private val scope: CoroutineScope,
    private val key: String,
    private val fileUri: Uri
) : (String) -> Any? {
    /**
     * Only the last path segment is passed as the name, so "x/y.jpg" gives "y.jpg".
     */
    override fun invoke(filepath: String) =
        repository.s3StorageApi.upload(
            scope, key, filepath.substringAfterLast('/'),
            UriStreamUploader(fileUri)
        )
}
