/*
 * Calling it with a file path uploads the content behind the held Uri through
 * puffStorageApi.uploadByUri in the given scope.
 */
package com.lormeren.video.data.repository

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class UriCopyLambda(
    private val repository: CloudStorageRepository,
    private val scope: CoroutineScope,
    private val fileUri: Uri
) : (String) -> Any? {
    override fun invoke(filepath: String) =
        repository.puffStorageApi.uploadByUri(
            scope, filepath, fileUri
        )
}
