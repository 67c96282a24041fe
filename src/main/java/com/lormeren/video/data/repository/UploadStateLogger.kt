/*
 * Logs each UploadState it receives as one debug message under the CloudStorageRepository tag.
 * Paused logs fixed text, while the other four states include the value. As a FlowCollector it can
 * be passed straight to collect.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.storage.UploadState
import kotlinx.coroutines.flow.FlowCollector
import log.PLog

internal object UploadStateLogger : FlowCollector<UploadState> {

    override suspend fun emit(value: UploadState) = when (value) {
        is UploadState.Paused    -> PLog.d("CloudStorageRepository") {
            "upload paused"
        }
        is UploadState.Uploading -> PLog.d("CloudStorageRepository") {
            "uploading: $value"
        }
        is UploadState.Success   -> PLog.d("CloudStorageRepository") {
            "upload success: $value"
        }
        is UploadState.Failure   -> PLog.d("CloudStorageRepository") {
            "upload failure: $value"
        }
        is UploadState.Start     -> PLog.d("CloudStorageRepository") {
            "upload start: $value"
        }
    }
}
