/*
 * Calling it with a file path uploads the held bytes through firebaseStorageApi, passing a
 * function that puts them onto the StorageReference it is given.
 */
package com.lormeren.video.data.repository

import kotlinx.coroutines.CoroutineScope
import com.google.firebase.storage.StorageReference

class ByteArrayUploadLambda(
    private val repository: CloudStorageRepository,
    private val scope: CoroutineScope,
    private val fileBytes: ByteArray
) : (String) -> Any? {
    override fun invoke(filepath: String) =
        repository.firebaseStorageApi.upload(
            scope, filepath,
            { ref: StorageReference -> ref.putBytes(fileBytes) }
        )
}
