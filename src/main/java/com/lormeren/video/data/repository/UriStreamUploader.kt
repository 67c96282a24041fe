/*
 * Opens the held Uri through the app's content resolver and uploads that stream under the key,
 * returning the TransferObserver.
 */
package com.lormeren.video.data.repository

import android.net.Uri
import appcontext.AppContextHolder
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.lormeren.video.utils.s3.AmazonS3Storage

class UriStreamUploader(private val fileUri: Uri) : (String, AmazonS3Storage) -> TransferObserver {
    /**
     * The !! throws if the resolver returns no stream.
     */
    override fun invoke(key: String, storage: AmazonS3Storage) =
        storage.uploadFile(key, AppContextHolder.context.contentResolver.openInputStream(fileUri)!!)
}
