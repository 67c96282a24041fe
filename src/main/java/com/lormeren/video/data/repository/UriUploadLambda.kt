/*
 * Calling it with a file path uploads the held Uri through firebaseStorageApi, passing a
 * HomeCallbackDispatcher built from the Uri and 1.
 */
package com.lormeren.video.data.repository

import android.net.Uri
import com.lormeren.video.business.home.HomeCallbackDispatcher
import kotlinx.coroutines.CoroutineScope

class UriUploadLambda(
    private val repository: CloudStorageRepository,
    private val scope: CoroutineScope,
    private val fileUri: Uri
) : (String) -> Any? {
    override fun invoke(filepath: String) =
        repository.firebaseStorageApi.upload(
            scope, filepath,
            HomeCallbackDispatcher(fileUri, 1)
        )
}
