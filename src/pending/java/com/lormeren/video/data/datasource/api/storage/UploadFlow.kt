package com.lormeren.video.data.datasource.api.storage

import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.channelFlow

/**
 * uploadFlow 的“纯流水线编排”，收集事件并转发到外部 Channel。
 */
internal suspend fun uploadFlow(
    filepath: String,
    uploader: CloudStorageApi,
    put: (StorageReference) -> UploadTask,
    channel: Channel<UploadState>
) {
    // Returns only after the producer closes. The external channel is never closed here.
    channelFlow {
        produceUpload(filepath, uploader, put)
    }.collect(UploadCollector(channel))
}
