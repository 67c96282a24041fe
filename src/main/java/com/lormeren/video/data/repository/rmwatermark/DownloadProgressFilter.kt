/*
 * Passes only DownloadProgress values from an untyped upstream to the wrapped collector; nulls and
 * every other value are dropped.
 */
package com.lormeren.video.data.repository.rmwatermark

import com.nordadex.kmp.remove.watermark.DownloadProgress
import kotlinx.coroutines.flow.FlowCollector

class DownloadProgressFilter(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is DownloadProgress -> downstream.emit(value)
        }
    }
}
