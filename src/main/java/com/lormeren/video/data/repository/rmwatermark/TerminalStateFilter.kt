/*
 * Forwards only UploadState.TerminalState values to the wrapped collector; nulls and every other
 * value type are dropped.
 */
package com.lormeren.video.data.repository.rmwatermark

import com.lormeren.video.data.datasource.api.storage.UploadState
import kotlinx.coroutines.flow.FlowCollector

class TerminalStateFilter(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is UploadState.TerminalState -> downstream.emit(value)
        }
    }
}
