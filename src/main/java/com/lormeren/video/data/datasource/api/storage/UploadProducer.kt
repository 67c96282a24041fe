/*
 * Drives one storage upload task and turns its listener callbacks into UploadState events. The
 * order is Start, then Uploading and Paused, then Success with the download URL or Failure, after
 * which the channel closes. awaitClose keeps the producer alive until then and cleans up if the
 * collector leaves first.
 */
package com.lormeren.video.data.datasource.api.storage

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader as CloudStorageApi

/**
 * Producer：负责将上传进度/结果转成 [UploadState] 并推送到 Flow。
 */
internal suspend fun ProducerScope<UploadState>.produceUpload(
    filepath: String,
    uploader: CloudStorageApi,
    put: (StorageReference) -> UploadTask,
) {
    // This is a suspending send, so Start comes before any listener event.
    send(UploadState.Start(filepath))

    val ref: StorageReference = (uploader.scopeLazy.value as StorageReference).child(filepath)
    val uploadTask: UploadTask = put(ref)

    // The listeners run as task callbacks outside this coroutine, so they use non-suspending
    // sends.
    uploadTask.addOnProgressListener { snapshot -> emitProgress(filepath, snapshot) }
    uploadTask.addOnPausedListener { snapshot -> emitCompleted(filepath, snapshot) }

    // 上传成功后再获取下载地址，失败则抛出上传异常
    val urlTask = uploadTask.continueWithTask { task ->
        if (!task.isSuccessful) {
            throw task.exception
                ?: RuntimeException("Failed to upload file: $filepath")
        }
        ref.downloadUrl
    }.apply {
        addOnSuccessListener { uri -> emitSuccess(filepath, uri) }
        addOnFailureListener { e ->
            trySendBlocking(UploadState.Failure(filepath, e))
        }
        // Runs after both success and failure, so the channel is closed once, and that ends
        // awaitClose.
        addOnCompleteListener { close() }
    }

    // Producer 取消/关闭时的清理
    awaitClose {
        // An upload that is still running when the producer closes is cancelled.
        if (!uploadTask.isComplete) {
            uploadTask.cancel()
        } else if (!urlTask.isComplete) {
            ref.c()
        }
    }
}
    // 上传进度
    internal fun ProducerScope<UploadState>.emitProgress(filepath: String, snapshot: UploadTask.TaskSnapshot) {
        // This send does not block, so a progress update that does not fit the buffer is dropped.
        // Paused, Success and Failure use trySendBlocking instead.
        trySend(
            UploadState.Uploading(
                filepath,
                snapshot.bytesTransferred,
                snapshot.totalByteCount
            )
        )
    }


    // 上传暂停
    internal fun ProducerScope<UploadState>.emitCompleted(filepath: String, snapshot: UploadTask.TaskSnapshot) {
        // trySendBlocking blocks the callback thread until there is room or the channel closes.
        trySendBlocking(UploadState.Paused(filepath))
    }

    // 获取到下载地址：发送 Success
    internal fun ProducerScope<UploadState>.emitSuccess(filepath: String, uri: Uri) {
        trySendBlocking(UploadState.Success(filepath, uri))
    }
