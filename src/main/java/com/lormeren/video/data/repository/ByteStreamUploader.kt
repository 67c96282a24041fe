/*
 * Wraps the held bytes in a new ByteArrayInputStream on each call and passes it, with the key, to
 * AmazonS3Storage.uploadFile, returning the TransferObserver.
 */
package com.lormeren.video.data.repository

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.lormeren.video.utils.s3.AmazonS3Storage
import java.io.ByteArrayInputStream

class ByteStreamUploader(private val fileBytes: ByteArray) : (String, AmazonS3Storage) -> TransferObserver {
    override fun invoke(key: String, storage: AmazonS3Storage) =
        storage.uploadFile(key, ByteArrayInputStream(fileBytes))
}
