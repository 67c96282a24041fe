/*
 * Adapts a TransferListener2 collector so it accepts values of any type and passes matching ones
 * on unchanged.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.TransferListener2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only [TransferListener2] values to [downstream].
 */
class FilterIsInstanceCollector(private val downstream: FlowCollector<TransferListener2>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other type are dropped silently.
        if (value is TransferListener2) {
            downstream.emit(value)
        }
    }
}
