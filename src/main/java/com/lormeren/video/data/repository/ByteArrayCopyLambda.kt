/*
 * Calling it with a file path uploads the held byte array through the repository's
 * puffStorageApi.uploadByBytes in the given scope.
 */
package com.lormeren.video.data.repository

import kotlinx.coroutines.CoroutineScope

class ByteArrayCopyLambda(
    private val repository: CloudStorageRepository,
    private val scope: CoroutineScope,
    private val fileBytes: ByteArray
) : (String) -> Any? {
    override fun invoke(filepath: String) =
        repository.puffStorageApi.uploadByBytes(
            scope, filepath, fileBytes
        )
}
