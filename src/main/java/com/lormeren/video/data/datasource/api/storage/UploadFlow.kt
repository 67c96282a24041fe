/*
 * Runs a storage upload through a channelFlow whose producer is produceUpload. Every state is
 * relayed into a channel the caller supplies, either inline through uploadFlow or in a new
 * coroutine through launchUpload.
 */
package com.lormeren.video.data.datasource.api.storage

import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader as CloudStorageApi

/**
 * uploadFlow 的“纯流水线编排”，收集事件并转发到外部 Channel。
 */
internal suspend fun uploadFlow(
    filepath: String,
    uploader: CloudStorageApi,
    put: (StorageReference) -> UploadTask,
    channel: Channel<UploadState>
) {
    // Suspends until produceUpload's channel closes. The outer channel is not closed here.
    channelFlow {
        produceUpload(filepath, uploader, put)
    }.collect(UploadCollector(channel))
}

/**
 * Starts [uploadFlow] in [scope] and returns at once; CloudStorageUploader.upload reads the
 * channel.
 */
internal fun launchUpload(
    scope: CoroutineScope,
    filepath: String,
    uploader: CloudStorageApi,
    put: (StorageReference) -> UploadTask,
    channel: Channel<UploadState>,
) {
    // An exception from the flow ends this launched job and is not delivered on the channel.
    scope.launch { uploadFlow(filepath, uploader, put, channel) }
}
