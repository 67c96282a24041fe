/*
 * Wraps an untyped flow as a Flow of TransferListener2, filtering each upstream value as it is
 * collected.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.TransferListener2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only those upstream values that are [TransferListener2].
 */
class FilterIsInstanceFlow(val upstream: Flow<Any?>) : Flow<TransferListener2> {
    override suspend fun collect(collector: FlowCollector<TransferListener2>) {
        // Each collect call collects upstream anew, skipping null and any other non-matching
        // value.
        upstream.collect { value ->
            if (value is TransferListener2) {
                collector.emit(value)
            }
        }
    }
}
