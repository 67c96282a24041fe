/*
 * Forwards only TaskMarker values from an untyped upstream to the wrapped collector; nulls and all
 * other values are dropped.
 */
package com.lormeren.video.data.repository.rmwatermark

import com.nordadex.kmp.remove.watermark.TaskMarker
import kotlinx.coroutines.flow.FlowCollector

class TaskMarkerFilter(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is TaskMarker -> downstream.emit(value)
        }
    }
}
