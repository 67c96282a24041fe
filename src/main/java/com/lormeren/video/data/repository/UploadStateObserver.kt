/*
 * Starts a coroutine in the given scope that collects the flow into UploadStateLogger, so invoke
 * returns at once while logging continues.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.storage.UploadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class UploadStateObserver(
    private val scope: CoroutineScope,
    private val flow: Flow<UploadState>
) {
    operator fun invoke() {
        scope.launch {
            flow.collect(UploadStateLogger)
        }
    }
}
